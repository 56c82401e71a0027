/*
 * Runs when button index 0 is chosen in the online-scores dialog, and asks the activity to submit
 * the scores.
 */
package com.briraLio.Raspunde;

final class OnlineScoresOpenTask implements Runnable {
	private OnlineScoresDialogListener dialogListener;
	
	OnlineScoresOpenTask(OnlineScoresDialogListener dialogListener){
		this.dialogListener = dialogListener;
	}
	
	@Override
	public final void run() {
		//submit the scores
		this.dialogListener.activity.submitScores();
	}

}
