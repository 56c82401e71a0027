package com.briraLio.Raspunde;

final class GameStartTask implements Runnable {

	final MainActivity activity;
	
	GameStartTask(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		//if we were in a challenge and now a regular level is started, we need to switch the
		//players questions
		if(GameStore.getInstance(this.activity).isInChallenge()){
			GameStore.getInstance(this.activity).setInChallenge(false);
			GameStore.getInstance(this.activity).reloadQuestions(GameStore.getInstance(this.activity).getCurrentLevel());
		}
		this.activity.runOnUiThread(new GameStartRunnable(this));
	}

}
