package com.briraLio.Raspunde;

/**
 * Posted when the challenge's game-over dialog is closed: shows the correct answer.
 */
final class ChallengeRunnable implements Runnable {
	private ChallengeClickListener listener;

	ChallengeRunnable(ChallengeClickListener clickListener) {
		listener = clickListener;
	}

	@Override
	public final void run() {
		GameChallengeActivity.showCorrectAnswer(listener.activity);
	}
}
