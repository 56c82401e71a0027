package com.briraLio.Raspunde;

import android.view.animation.Animation;

/**
 * 
 *         Ascultator pentru evenimentul de sfarsit de animatie in care se
 *         afiseaza textul de raspuns.
 */

final class AnswerAnimListener implements Animation.AnimationListener {
	private GameActivity activity;
	
	/**
	 * Constructor
	 * 
	 * @param gameActivity Activitatea pentru care se creeaza ascultatorul
	 */
	
	AnswerAnimListener(GameActivity gameActivity) {
		activity = gameActivity;
	}

	public final void onAnimationEnd(Animation animation) {
		// The timer starts only when the answer animation ends, so the animation time is not
		// counted.
		activity.timer.startTimer();
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		// The answers are made visible when the animation starts, not when it ends.
		activity.setAnswersVisible(true);
	}
}
