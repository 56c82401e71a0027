package com.briraLio.Raspunde;

import android.view.View;

/**
 * Listener for taps on the challenge's answer buttons; taps count only while the timer runs.
 */
final class AnswerClickListener implements View.OnClickListener {
	private GameChallengeActivity activity;

	AnswerClickListener(GameChallengeActivity challengeActivity) {
		activity = challengeActivity;
	}

	public final void onClick(View view) {
		if (activity.timer == null || !activity.timer.isRunning())
			return;
		switch (view.getId()) {
		default:
			break;

		case R.id.answerAButton:
			activity.on_click_answerA(view);
			break;

		case R.id.answerBButton:
			activity.on_click_answerB(view);
			break;

		case R.id.answerCButton:
			activity.on_click_answerC(view);
			break;

		case R.id.answerDButton:
			activity.on_click_answerD(view);
			break;
		}
	}
}
