package com.briraLio.Raspunde;

import android.view.animation.Animation;

/**
 * Listener for the wrong-answer animation of the challenge: it stops the timer when it starts and
 * reports the wrong answer when it ends, then detaches itself.
 */
final class QuestionOutAnimationListener implements Animation.AnimationListener {
	private GameChallengeActivity activity;

	QuestionOutAnimationListener(GameChallengeActivity challengeActivity) {
		activity = challengeActivity;
	}

	public final void onAnimationEnd(Animation animation) {
		activity.onWrongAnswer();
		animation.setAnimationListener(null);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		activity.timer.stopTimer();
	}
}
