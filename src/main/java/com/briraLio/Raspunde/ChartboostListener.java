package com.briraLio.Raspunde;

import android.view.View;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Chartboost callbacks log to Flurry. Interstitial events also report CHART_BOOST to the owner's
 * listener. More-apps events are only logged.
 */
final class ChartboostListener extends ChartboostDelegate {
	
	private AdManager owner;
	
	ChartboostListener(AdManager owner){
		super();
		this.owner = owner;
	}
	
	@Override
	public final void didCacheInterstitial(String location) {
		FlurryAgent.logEvent("Ads_CB_didCacheInterstitial");
		
		//fire a result event
		if(this.owner.listener != null){
			// Only a cached interstitial reports true; every other reported result is false.
			this.owner.listener.onResult(AdProvider.CHART_BOOST, true);
		}
	}
	
	@Override
	public final void didCacheMoreApps(String location) {
		FlurryAgent.logEvent("Ads_CB_didCacheMoreApps");
	}
	
	@Override
	public final void didClickInterstitial(String location) {
		FlurryAgent.logEvent("Ads_CB_didClickInterstitial");
	}
	
	@Override
	public final void didClickMoreApps(String location) {
		FlurryAgent.logEvent("Ads_CB_didClickMoreApps");
	}
	
	@Override
	public final void didCloseInterstitial(String location) {
		FlurryAgent.logEvent("Ads_CB_didCloseInterstitial");
	}
	
	@Override
	public final void didCloseMoreApps(String location) {
		FlurryAgent.logEvent("Ads_CB_didCloseMoreApps");
	}

	@Override
	public final void didDismissInterstitial(String location) {
		FlurryAgent.logEvent("Ads_CB_didDismissInterstitial");
    	//show the banner again
    	if(this.owner.bannerView != null){
    		this.owner.bannerView.setVisibility(View.VISIBLE);
    	}
    	
    	//fire an event allowing us to set the result
		if(this.owner.listener != null){
			// Dismissal reports false, notifying the listener without asking it to show another
			// ad.
			this.owner.listener.onResult(AdProvider.CHART_BOOST, false);
		}
	}

	@Override
	public final void didDismissMoreApps(String location) {
		FlurryAgent.logEvent("Ads_CB_didDismissMoreApps");
	}

	@Override
	public final void didDisplayInterstitial(String location) {
		//update the timer that tells us when is the next ad
		GameStore.getInstance(this.owner.activity).updateLastAdDate();
		
		FlurryAgent.logEvent("Ads_CB_didShowInterstitial");

    	//hide the banner while the interstitial is shown
    	if(this.owner.bannerView != null){
    		// INVISIBLE keeps the banner's layout space, so the screen does not shift while the
    		// interstitial is up.
    		this.owner.bannerView.setVisibility(View.INVISIBLE);
    	}
    	
    	//fire an event allowing us to set the result
    	if(this.owner.listener != null){
			this.owner.listener.onResult(AdProvider.CHART_BOOST, false);
		}
	}

	@Override
	public final void didDisplayMoreApps(String location) {
		FlurryAgent.logEvent("Ads_CB_didShowMoreApps");
	}
	

	@Override
	public final void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
		//Initialize a new empty HashMap, we'll be sending data to Flurry
		Map<String, String> logParams = new HashMap<String, String>();
		//Put the error into the HashMap
		logParams.put("error", error.toString());
		//Log an event in Flurry Analytics
		FlurryAgent.logEvent("Ads_CB_didFailToLoadInterstitial", logParams);
		
		//fire a result event
		if(this.owner.listener != null){
			this.owner.listener.onResult(AdProvider.CHART_BOOST, false);
		}
	}

	@Override
	public final void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
		//Initialize a new empty HashMap, we'll be sending data to Flurry
		Map<String, String> logParams = new HashMap<String, String>();
		//Put the error into the HashMap
		logParams.put("error", error.toString());
		//Log an event in Flurry Analytics
		FlurryAgent.logEvent("Ads_CB_didFailToLoadMoreApps", logParams);
	}

	@Override
	public final void didFailToRecordClick(String location, CBError.CBClickError error) {
		//Initialize a new empty HashMap
		Map<String, String> logParams = new HashMap<String, String>();
		//Put the error into the HashMap
		logParams.put("error", error.toString());
		//Log an event in Flurry Analytics
		FlurryAgent.logEvent("Ads_CB_didFailToRecordClick", logParams);
		
		//fire an event allowing us to set the result
		if(this.owner.listener != null){
			// A click that failed to record is reported as a false result too.
			this.owner.listener.onResult(AdProvider.CHART_BOOST, false);
		}
	}

	@Override
	public final boolean shouldDisplayInterstitial(String location) {
		// All four should-methods return true, so Chartboost may request and display interstitials
		// and more-apps without any local check.
		return true;
	}

	@Override
	public final boolean shouldDisplayMoreApps(String location) {
		return true;
	}

	@Override
	public final boolean shouldRequestInterstitial(String location) {
		return true;
	}

	@Override
	public final boolean shouldRequestMoreApps(String location) {
		return true;
	}
}
