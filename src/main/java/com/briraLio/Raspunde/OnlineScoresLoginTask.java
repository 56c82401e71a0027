/*
 * Runs when the online-scores dialog's chosen button is not index 0, and asks the activity to
 * unlock achievements with true.
 */
package com.briraLio.Raspunde;

final class OnlineScoresLoginTask implements Runnable {
	private OnlineScoresDialogListener dialogListener;
	
	OnlineScoresLoginTask(OnlineScoresDialogListener dialogListener){
		this.dialogListener = dialogListener;
	}
	
	@Override
	public final void run() {
		//unlock the achievements
		this.dialogListener.activity.unlockAchievements(true);
	}

}
