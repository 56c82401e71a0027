package com.briraLio.Raspunde;

final class MainResultListener implements ResultListener {
	private MainActivity activity;

	MainResultListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onResult(AdProvider fallbackProvider, boolean success) {
		
		// Loading is hidden on every result. The ad shows only when the activity is resumed, the
		// load succeeded and adManager is set.
		this.activity.hideLoading();
		
		//if the interstitial was loaded
		if(this.activity.resumed && success && this.activity.adManager != null){
			//show the ad from the given provider
			this.activity.adManager.showInterstitial(fallbackProvider);
		}
	}
}
