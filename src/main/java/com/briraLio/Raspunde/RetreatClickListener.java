package com.briraLio.Raspunde;

import android.view.View;
import android.widget.Button;

final class RetreatClickListener implements View.OnClickListener {

	private GameChallengeActivity activity = null;

	RetreatClickListener(GameChallengeActivity challengeActivity) {
		this.activity = challengeActivity;
	}

	@Override
	public final void onClick(View v) {
		Button btnClicked = (Button) v;

		if (btnClicked != null) {
			// Acts only while a dialog is open; the dialog is closed, and only Da retreats.
			if (this.activity.dialog != null) {
				this.activity.dialog.closeDialog();
				if (btnClicked.getText().toString().equals(this.activity.getResources().getString(R.string.da)))
					activity.onRetreat();
			}
		}
	}
}
