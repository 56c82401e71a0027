/*
 * onClick reads the activity's shared dialog field: a null dialog is skipped, but finish still
 * runs, so the challenge always ends.
 */
package com.briraLio.Raspunde;

import android.view.View;

/**
 * Closes the challenge's correct-answer dialog and ends the challenge.
 */
final class ExitDialogClickListener implements View.OnClickListener {
	private GameChallengeActivity activity;

	ExitDialogClickListener(GameChallengeActivity challengeActivity) {
		activity = challengeActivity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.dialog != null) {
			activity.dialog.closeDialog();
		}
		activity.finish();
	}
}
