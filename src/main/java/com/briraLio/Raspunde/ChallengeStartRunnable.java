package com.briraLio.Raspunde;

import android.content.Intent;

/**
 * Unlike the level launch, MainActivity is not finished here, so back returns to it from the
 * challenge.
 */
final class ChallengeStartRunnable implements Runnable {
	private ChallengeLoadTask loadTask;
	
	ChallengeStartRunnable(ChallengeLoadTask loadTask){
		this.loadTask = loadTask;
	}
	
	@Override
	public final void run() {
		// back in the main thread here
		this.loadTask.listener.activity.hideLoading();
		//prepare the GameChallengeActivity intent
		Intent i = new Intent(this.loadTask.listener.activity, GameChallengeActivity.class);
		//start the GameChallengeActivity
		this.loadTask.listener.activity.startActivity(i);
	}

}
