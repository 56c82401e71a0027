package com.briraLio.Raspunde;

import android.os.AsyncTask;
import android.widget.TextView;

/**
 * Reloads the questions, then ticks five times at 500 ms (about 2.5 seconds), toggling the loading
 * text, and finally finishes the Loading screen.
 */
final class LoadingTask extends AsyncTask<Object, Object, Object> {

	private Loading loading;
	
	LoadingTask(Loading loading) {
		this.loading = loading;
	}
	
	@Override
	protected final void onPreExecute() {
		//call the backup preExecute method
		super.onPreExecute();
	}
	
    /**
     * Method that does the waiting in a temporary thread.
     */
    private String simulateLoading(){
    	//reload the questions of the current level
    	GameStore.getInstance(null).reloadQuestions(GameStore.getInstance(null).getCurrentLevel());
    	
    	//this section simulates the load of the data
    	for(int i = 0; i < 5; i++){
			// An interrupt only cuts that one sleep short; the loop still runs all five ticks.
			try{
				//we now sleep for 500 milliseconds
				Thread.sleep(500L);
				
				//publish a progress
				publishProgress();
				
			} catch(InterruptedException ex){}
		}
    	
    	// Returns null; onPostExecute does not read the result.
    	return null;
    }
	
	@Override
	protected final Object doInBackground(Object... params) {
		return this.simulateLoading();
	}
	
	@Override
	protected final void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		
		TextView tv = (TextView) this.loading.findViewById(R.id.textViewLoading);
		// Alternates loading1 and loading2; any other current text becomes loading1.
		if(tv.getText().toString().equals(this.loading.getResources().getString(R.string.loading1))){
			tv.setText(this.loading.getResources().getString(R.string.loading2));
		}else{
			tv.setText(this.loading.getResources().getString(R.string.loading1));
		}
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		//call the backup postExecute method
		super.onPostExecute(result);
		
		loading.finishWithCancel();
	}
}
