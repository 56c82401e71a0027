package com.briraLio.Raspunde;

import android.graphics.Color;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Listener for the challenge's answers going out: the timer bar and "30" are reset when it starts;
 * when it ends the answers are hidden, the next question is shown and the question comes in.
 */
final class TimerAnimationListener implements Animation.AnimationListener {
	private GameChallengeActivity activity;

	TimerAnimationListener(GameChallengeActivity challengeActivity) {
		activity = challengeActivity;
	}

	public final void onAnimationEnd(Animation animation) {
		activity.setAnswerButtonsVisible(false);
		GameChallengeActivity.showQuestion(activity);
		activity.findViewById(R.id.questionTextView).startAnimation(activity.verticalAnim);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.linearLayoutTime);
		layout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.timer_on));
		TextView textView = (TextView) activity.findViewById(R.id.timerTextView);
		textView.setText("30");
		textView.setTextColor(Color.BLACK);
	}
}
