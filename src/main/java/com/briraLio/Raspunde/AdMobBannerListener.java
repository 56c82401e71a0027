package com.briraLio.Raspunde;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Banner ad callbacks only log to Flurry, except leaving the application, which also reports a
 * click.
 */
final class AdMobBannerListener extends com.google.android.gms.ads.AdListener {
	private AdManager owner;
	
	AdMobBannerListener(AdManager owner){
		super();
		this.owner = owner;
	}

	@Override
	public final void onAdLoaded() {
		FlurryAgent.logEvent("Ads_AdMob_onAdLoaded");
	}
	
	@Override
	public final void onAdFailedToLoad(final int error) {
		//Initialize a new empty HashMap, we'll be sending data to Flurry
		Map<String, String> logParams = new HashMap<String, String>();
		//Put the error code into the HashMap
		logParams.put("error", String.valueOf(error));
		//Log an event in Flurry Analytics
		FlurryAgent.logEvent("Ads_AdMob_onAdFailedToLoad", logParams);
	}

	@Override
	public final void onAdOpened() {
		FlurryAgent.logEvent("Ads_AdMob_onAdOpened");
	}

	@Override
	public final void onAdLeftApplication() {
		FlurryAgent.logEvent("Ads_AdMob_onAdLeftApplication");
		
		//notify the banner listener
		if(this.owner.bannerListener != null){
			// bannerListener may be unset, so the click is passed on only when one is registered.
			this.owner.bannerListener.onFinish();
		}
	}

	@Override
	public final void onAdClosed() {
		FlurryAgent.logEvent("Ads_AdMob_onAdClosed");
	}
}
