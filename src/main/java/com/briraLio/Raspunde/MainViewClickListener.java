/*
 * Click handler that reveals the activity's ad view, when there is one, and then logs that the
 * banner was shown.
 */
package com.briraLio.Raspunde;

import android.view.View;

final class MainViewClickListener implements View.OnClickListener {

	private MainActivity activity;
	
	MainViewClickListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View btn) {
		//the user clicked, show the ad view
    	if(this.activity.adView != null){
    		this.activity.adView.setVisibility(View.VISIBLE);
    	}
    	// This log call runs even when adView is null.
    	MainActivity.logShowBanner();
	}

}
