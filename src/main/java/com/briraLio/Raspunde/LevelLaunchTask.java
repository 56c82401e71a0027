package com.briraLio.Raspunde;

/**
 * Reloads the current level's questions, then posts LevelLaunchFinisher to the UI thread, since
 * this may run off it.
 */
final class LevelLaunchTask implements Runnable {
	final LevelActivity activity;
	    	
	/**
	 * Default constructor
	 * @param activity the activity that requested this task
	 */
	LevelLaunchTask(LevelActivity activity){
		this.activity = activity;
	}

	@Override
	public final void run() {
		//if we were in a challenge and now a regular level is started, we need to switch the
		//players questions
		if(GameStore.getInstance(this.activity).isInChallenge()){
			GameStore.getInstance(this.activity).setInChallenge(false);
		}
		
		//reload the questions of the current level
		GameStore.getInstance(this.activity).reloadQuestions(GameStore.getInstance(this.activity).getCurrentLevel());
		
		this.activity.runOnUiThread(new LevelLaunchFinisher(this));
	}

}
