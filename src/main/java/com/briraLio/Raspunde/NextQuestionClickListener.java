/*
 * Moves a challenge on after the answer dialog: with at least 100 gold it counts a win and ends
 * the activity; otherwise it loads the next question and closes the dialog.
 */
package com.briraLio.Raspunde;

import android.view.View;

final class NextQuestionClickListener implements View.OnClickListener {

	private GameChallengeActivity activity = null;

	NextQuestionClickListener(GameChallengeActivity a) {
		activity = a;
	}

	@Override
	public final void onClick(View v) {
		if (activity.dialog != null) {
			if (activity.gold >= 100) {
				activity.dialog.closeDialog();
				GameStore.getInstance(activity).setChallengeWins(
						GameStore.getInstance(activity).getChallengeWins() + 1);
				activity.finish();
				return;
			}
			activity.questionIndex = activity.questionIndex + 1;
			if (activity.questionIndex >= 0) {
				activity.loadQuestion(activity.translateOutAnim);
			}
			activity.dialog.closeDialog();
		}
	}
}
