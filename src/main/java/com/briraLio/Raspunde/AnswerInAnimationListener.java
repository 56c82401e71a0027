package com.briraLio.Raspunde;

import android.view.animation.Animation;

/**
 * Listener for the challenge's answers coming in: visible when it starts, timer started when it
 * ends.
 */
final class AnswerInAnimationListener implements Animation.AnimationListener {
	private GameChallengeActivity activity;

	AnswerInAnimationListener(GameChallengeActivity challengeActivity) {
		activity = challengeActivity;
	}

	public final void onAnimationEnd(Animation animation) {
		activity.timer.startTimer();
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		activity.setAnswerButtonsVisible(true);
	}
}
