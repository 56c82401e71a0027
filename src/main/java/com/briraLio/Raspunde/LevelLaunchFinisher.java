/*
 * Runs on the UI thread after LevelLaunchTask reloads the level questions, then hides the progress
 * view, opens the game screen and finishes the level screen so it leaves the back stack.
 */
package com.briraLio.Raspunde;

import android.content.Intent;

final class LevelLaunchFinisher implements Runnable {
	private LevelLaunchTask levelTask;
	
	LevelLaunchFinisher(LevelLaunchTask task){
		this.levelTask = task;
	}
	
	@Override
	public final void run() {
		this.levelTask.activity.hideProgress();
		//prepare the GameActivity intent
		Intent i = new Intent(this.levelTask.activity, GameActivity.class);
		//start the GameActivity
		this.levelTask.activity.startActivity(i);
		//finish the LevelActivity
		this.levelTask.activity.finish();
	}

}
