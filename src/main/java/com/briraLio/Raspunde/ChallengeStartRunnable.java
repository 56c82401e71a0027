package com.briraLio.Raspunde;

import android.content.Intent;

/**
 * Unlike the level launch, MainActivity is not finished here, so back returns to it from the
 * challenge.
 */
final class ChallengeStartRunnable implements Runnable {
	private ConfirmRewardTask rewardTask;
	
	ChallengeStartRunnable(ConfirmRewardTask rewardTask){
		this.rewardTask = rewardTask;
	}
	
	@Override
	public final void run() {
		// back in the main thread here
		this.rewardTask.listener.activity.hideLoading();
		//prepare the GameChallengeActivity intent
		Intent i = new Intent(this.rewardTask.listener.activity, GameChallengeActivity.class);
		//start the GameChallengeActivity
		this.rewardTask.listener.activity.startActivity(i);
	}

}
