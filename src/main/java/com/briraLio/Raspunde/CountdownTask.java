package com.briraLio.Raspunde;

import android.os.AsyncTask;

/**
 * Waits a given number of whole seconds in the background, then hides the loading view on the UI
 * thread.
 */
final class CountdownTask extends AsyncTask<Object, Object, Object> {

	private MainActivity activity;
	
	CountdownTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final void onPreExecute() {
		//call the backup preExecute method
		super.onPreExecute();
	}
	
    /**
     * Method that does the waiting in a temporary thread.
     */
    private static Integer waitSeconds(Integer... params){
    	// Only the first argument is read, as seconds; zero or less skips waiting. Example: 3
    	// waits about three seconds.
    	int toWait = params[0].intValue();

		//wait the number of seconds passed
    	for(int i = 0; i < toWait; i++){
    		try {
    			//sleep for one second
    			Thread.sleep(1000L);

    		} catch (InterruptedException e) {}
    	}

    	return Integer.valueOf(0);
    }
	
	@Override
	protected final Object doInBackground(Object... params) {
		return waitSeconds((Integer) params[0]);
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		//call the backup postExecute method
		super.onPostExecute(result);
				
		//close the loading page
		activity.hideLoading();
	}
}
