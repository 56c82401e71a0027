package com.briraLio.Raspunde;

/**
 * The challenge's interstitial results: any result ends the pending request, and a loaded ad is
 * kept ready to show with the correct answer.
 */
final class ChallengeAdListener implements ResultListener {
	private GameChallengeActivity activity;

	ChallengeAdListener(GameChallengeActivity challengeActivity) {
		activity = challengeActivity;
	}

	@Override
	public final void onResult(AdProvider adProvider, boolean success) {
		activity.adPending = false;
		if (success) {
			activity.interstitialReady = true;
		}
	}
}
