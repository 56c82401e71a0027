/*
 * Prepares a challenge in the game store by loading its questions, setting the in-challenge flag
 * and adding one to the challenge game count, then opens the challenge screen through
 * runOnUiThread.
 */
package com.briraLio.Raspunde;

final class ChallengeLoadTask implements Runnable {

	final ConfirmClickListener listener;
	
	ChallengeLoadTask(ConfirmClickListener listener){
		this.listener = listener;
	}
	@Override
	public final void run() {
		GameStore.getInstance(this.listener.activity).loadChallengeQuestions();
		
		GameStore.getInstance(this.listener.activity).setInChallenge(true);
		
		GameStore.getInstance(this.listener.activity).setChallengeGames(
				GameStore.getInstance(this.listener.activity).getChallengeGames() + 1);
		
		this.listener.activity.runOnUiThread(new ChallengeStartRunnable(this));
	}

}
