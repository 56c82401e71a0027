/*
 * When the between-round animation ends, starts the answers' slide-in animation through the
 * activity's UI-thread helper. Start and repeat events do nothing.
 */
package com.briraLio.Raspunde;

import android.view.animation.Animation;

/**
 * 
 *
 *	Ascultator pentru evenimentul de terminare animatie dintre runde
 */

final class NextRoundAnimListener implements Animation.AnimationListener {
	private GameActivity activity;
	
	NextRoundAnimListener (GameActivity gameActivity) {
		activity = gameActivity;
	}

	
	public final void onAnimationEnd(Animation animation) {
		activity.runOnUIThreadAnswers(activity.translateInAnimation);
	}
	

	public final void onAnimationRepeat(Animation animation) {
	}


	public final void onAnimationStart(Animation animation) {
	}
}
