package com.briraLio.Raspunde;

import android.content.DialogInterface;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

final class OnlineScoresDialogListener implements DialogInterface.OnClickListener {
	MainActivity activity;
	
	OnlineScoresDialogListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int buttonSelected) {
		//Close the dialog
		dialog.dismiss();
		//Initialize a new empty HashMap, we'll be sending data to Flurry
		Map<String, String> logParams = new HashMap<String, String>();
		//Put the selected button into the HashMap
		logParams.put("online_scores", String.valueOf(buttonSelected));
		//Log an event in Flurry Analytics
		FlurryAgent.logEvent("online_scores", logParams);
		
		// Index 0 submits scores. Every other value, including the negative dialog button
		// constants, unlocks achievements. The choice is logged before branching, so every click
		// is counted.
		if(buttonSelected == 0){
			//start a task to submit the scores
			this.activity.runOnUiThread(new OnlineScoresOpenTask(this));
		}else{
			//start a task to unlock the achievements
			this.activity.runOnUiThread(new OnlineScoresLoginTask(this));
		}
	}
}
