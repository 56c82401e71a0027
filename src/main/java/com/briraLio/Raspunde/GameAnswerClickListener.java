package com.briraLio.Raspunde;

import android.view.View;

/**
 * 
 *         Listener pentru evenimentul de tap pe butoanele de raspuns
 */

final class GameAnswerClickListener implements View.OnClickListener {
	private GameActivity activity;
	
	/**
	 * Constructor
	 * 
	 * @param gameActivity Activitatea pentru care se creeaza ascultatorul
	 */

	GameAnswerClickListener(GameActivity gameActivity) {
		activity = gameActivity;
	}

	public final void onClick(View view) {
		// Taps are ignored unless the timer exists and reports that it is running.
		if (activity.timer == null || !activity.timer.isRunning())
			return;
		// Any view id other than the four answer buttons falls to default and does nothing.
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
