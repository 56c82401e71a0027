package com.briraLio.Raspunde;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Interstitial load success or failure clears the owner's pending flag and reports ADMOB to its
 * listener; other events are only logged.
 */
final class AdMobInterstitialListener extends com.google.android.gms.ads.AdListener {
	private AdManager owner;
	
	AdMobInterstitialListener(AdManager owner){
		super();
		this.owner = owner;
	}
	
	@Override
	public final void onAdLoaded() {
		//interstitial was loaded, no more pending
		this.owner.interstitialPending = false;
		
		FlurryAgent.logEvent("Ads_AdMobInt_OnReceiveAd");
		
		//fire a result event
		if(this.owner.listener != null){
			this.owner.listener.onResult(AdProvider.ADMOB, true);
		}
	}

	@Override
	public final void onAdFailedToLoad(final int error) {
		//interstitial failed to load, no more pending
		this.owner.interstitialPending = false;
		
		//Initialize a new empty HashMap, we'll be sending data to Flurry
		Map<String, String> logParams = new HashMap<String, String>();
		//Put the error code into the HashMap
		logParams.put("error", String.valueOf(error));
		//Log an event in Flurry Analytics
		FlurryAgent.logEvent("Ads_AdMobInt_onAdFailedToLoad", logParams);
		
		//fire a result event
		if(this.owner.listener != null){
			// A failed load reports false so the listener can stop waiting without showing an ad.
			this.owner.listener.onResult(AdProvider.ADMOB, false);
		}
	}

	@Override
	public final void onAdOpened() {
		FlurryAgent.logEvent("Ads_AdMobInt_onAdOpened");
	}

	@Override
	public final void onAdLeftApplication() {
		FlurryAgent.logEvent("Ads_AdMobInt_onAdLeftApplication");
	}

	@Override
	public final void onAdClosed() {
		FlurryAgent.logEvent("Ads_AdMobInt_onAdClosed()");
	}

}
