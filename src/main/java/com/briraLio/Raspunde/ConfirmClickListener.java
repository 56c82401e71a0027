package com.briraLio.Raspunde;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

final class ConfirmClickListener implements View.OnClickListener {

	MainActivity activity;
	
	ConfirmClickListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View btn) {
		Button button = (Button) btn;
		
		if (button != null && this.activity.challengeDialog != null) {
			// The pressed button is told apart by its text matching R.string.da. Only then are 10
			// gold taken.
			if(button.getText().toString().equals(this.activity.getResources().getString(R.string.da))){
				//remove the gold
				GameStore.getInstance(this.activity).setGold(
						GameStore.getInstance(this.activity).getGold() - 10);
				this.activity.showLoading();
				
				this.activity.challengeDialog.closeDialog();
				
				//post a task that loads the challenge questions
				// Posting defers the challenge load to a later looper pass, after the dialog is
				// closed and loading is shown.
				new Handler().post(new ChallengeLoadTask(this));
			}else{
				//nothing, no gold deducted
				this.activity.challengeDialog.closeDialog();
			}
		}
		
	}
}
