package com.briraLio.Raspunde;

import android.content.Intent;

/**
 * Runs on the UI thread: hides loading and opens GameActivity without finishing MainActivity.
 */
final class GameStartRunnable implements Runnable {
	private GameStartTask gameTask;
	
	GameStartRunnable(GameStartTask gameTask){
		this.gameTask = gameTask;
	}
	
	@Override
	public final void run() {
		// back in the main thread here
		this.gameTask.activity.hideLoading();
		//prepare the GameActivity intent
		Intent i = new Intent(this.gameTask.activity, GameActivity.class);
		//start the GameActivity
		this.gameTask.activity.startActivity(i);
	}

}
