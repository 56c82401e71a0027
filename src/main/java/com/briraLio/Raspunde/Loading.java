package com.briraLio.Raspunde;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Loading - shows the loading temporary activity
 */
public class Loading extends Activity {
	
	/**
	 * Ends this activity with canceled status
	 */
	protected final void finishWithCancel(){
		setResult(RESULT_CANCELED, new Intent());
		finish();
	}
	
	/**
	 * Called at first launch
	 */
	  @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		
		Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/BD_Cartoon_Shout.ttf");
	    TextView textLoading = (TextView)findViewById(R.id.textViewLoading);
	    textLoading.setTypeface(font);
	  }
	  
	  @Override
	  protected void onResume(){
		  super.onResume();
		  
		  //Kick off the loading task
		  LoadingTask t = new LoadingTask(this);
		  // Runs on every resume, so each return to this screen starts another loading task.
		  t.execute("");
	  }
}
