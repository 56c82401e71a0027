/*
 * Handles the challenge button by posting a ChallengeRunnable to the UI thread, but only while the
 * activity's dialog field is non-null.
 */
package com.briraLio.Raspunde;

import android.view.View;

/**
 *
 *         Ascultator pentru butonul partea Sfideaza jucatorul
 */

final class ChallengeClickListener implements View.OnClickListener {
	GameChallengeActivity activity;

	ChallengeClickListener(GameChallengeActivity challengeActivity)
	{
		activity = challengeActivity;
	}

	public final void onClick(View view)  {
		if (activity.dialog != null)
			activity.runOnUiThread (new ChallengeRunnable(this));
	}
}
