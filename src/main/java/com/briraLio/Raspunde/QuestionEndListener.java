package com.briraLio.Raspunde;

import android.view.animation.Animation;

/**
 * 
 *
 *	Ascultator la sfarsitul afisari intrebarii si a variantelor de raspuns
 */

final class QuestionEndListener implements Animation.AnimationListener {
	private GameActivity activity;
	
	/**
	 * Constructor
	 * @param gameActivity Activitatea pentru care se creeaza ascultatorul 
	 */
	
	QuestionEndListener(GameActivity gameActivity) {
		activity = gameActivity;
	}

	
	/**
	 * The end of the question animation counts as a wrong answer. The listener then detaches
	 * itself so a later run of the same animation does not call it again.
	 */
	public final void onAnimationEnd(Animation animation) {
		activity.onWrongAnswer();
		animation.setAnimationListener(null);
	}

	
	public final void onAnimationRepeat(Animation animation) {
	}

	
	public final void onAnimationStart(Animation animation) {
		// The timer is stopped as soon as the animation begins.
		activity.timer.stopTimer();
	}
}
