package com.briraLio.Raspunde;

import android.view.animation.Animation;

/**
 * Listener for the challenge's question coming in: when it ends, the answers come in.
 */
final class NextQuestionAnimationListener implements Animation.AnimationListener {
	private GameChallengeActivity activity;

	NextQuestionAnimationListener(GameChallengeActivity challengeActivity) {
		activity = challengeActivity;
	}

	public final void onAnimationEnd(Animation animation) {
		GameChallengeActivity.startButtonAnimation(activity, activity.translateInAnim);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
