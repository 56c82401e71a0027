package com.briraLio.Raspunde;

import android.graphics.Color;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 
 *
 *	Ascultator pentru inceperea sui terminarea animatiei din care controlarea timpului
 */

final class TimerAnimListener implements Animation.AnimationListener {
	private GameActivity activity;
	
	/**
	 *  Constructor
	 * @param gameActivity Activitatea pentru care se face ascultatorul
	 */
		
	TimerAnimListener(GameActivity gameActivity) {
		this.activity = gameActivity;
	}
	

	/**
	 * When the timer animation ends, the answers are hidden and the next question is shown, then
	 * the question text starts verticalAnimation.
	 */
	public final void onAnimationEnd(Animation animation) {
		activity.setAnswersVisible (false);
		activity.showQuestion();
		activity.findViewById(R.id.questionTextView).startAnimation(activity.verticalAnimation);
	}
	

	public final void onAnimationRepeat(Animation animation) {
	}
	

	 /**
	  * Resets the bar to timer_on and the text to "30" in black. The "30" matches the 30000 ms
	  * length in GameTimer, so changing one means changing the other.
	  */
	 public final void onAnimationStart(Animation animation) {
	     LinearLayout layout = (LinearLayout) activity.findViewById(R.id.linearLayoutTime);
	     layout.setBackgroundDrawable(activity.getResources ().getDrawable(R.drawable.timer_on));
	     TextView textView = (TextView) activity.findViewById(R.id.timerTextView);
	     textView.setText ("30");
	     textView.setTextColor(Color.BLACK);
	 }
	
}
