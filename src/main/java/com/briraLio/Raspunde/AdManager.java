/*
 * Holds one interstitial of each kind and one banner for its activity. initAds must run before any
 * AdMob request or show, since only it creates the interstitial, and only when useInterstitial is
 * true. The ad listener objects receive this manager, so they share its listener, bannerListener,
 * bannerView and interstitialPending fields. Each request replaces listener, so only the most
 * recent caller is told of a result. Chartboost calls all use the "Default" location.
 */
package com.briraLio.Raspunde;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Sets up the AdMob banner and the interstitials of AdMob and Chartboost for one activity, and
 * reports interstitial results to listener.
 */
final class AdManager {
	final Activity activity;
	ResultListener listener = null;
	FinishListener bannerListener = null;
	AdView bannerView = null;
	boolean interstitialPending = false;
	/**
	 * When false, initAds builds nothing, so interstitial stays null and AdMob never counts as
	 * ready.
	 */
	boolean useInterstitial;
	private final boolean admobEnabled;
	private InterstitialAd interstitial = null;

	AdManager(Activity activity, boolean admobEnabled, boolean useInterstitial) {
		this.activity = activity;
		this.admobEnabled = admobEnabled;
		this.useInterstitial = useInterstitial;
	}

	final void initAds() {
		if (useInterstitial) {
			interstitial = new InterstitialAd(activity);
			interstitial.setAdUnitId("ADMOB_INTERSTITIAL_ID");
			interstitial.setAdListener(new AdMobInterstitialListener(this));
			if (GameStore.getInstance(activity).isChartEnabled()) {
				Chartboost.startWithAppId(activity, "CHARTBOOST_APP_ID", "CHARTBOOST_APP_SIGNATURE");
				Chartboost.setDelegate(new ChartboostListener(this));
			}
		}
	}

	final void attachBanner(AdView view, FinishListener finishListener) {
		bannerView = view;
		bannerListener = finishListener;
		view.setAdListener(new AdMobBannerListener(this));
		view.loadAd(new AdRequest.Builder().build());
	}

	final boolean isAdEnabled(AdProvider provider) {
		// AdMob's flag is fixed at construction, but every other provider reads the Chartboost
		// flag from the store at each call.
		return provider == AdProvider.ADMOB ? admobEnabled : GameStore.getInstance(activity).isChartEnabled();
	}

	final void requestAd(AdProvider provider, ResultListener resultListener) {
		// Replaced on every request, so a result arriving for an earlier request goes to this
		// newer listener.
		listener = resultListener;
		if (provider == AdProvider.ADMOB) {
			interstitialPending = true;
			interstitial.loadAd(new AdRequest.Builder().build());
		} else {
			Chartboost.cacheInterstitial("Default");
		}
	}

	final boolean isInterstitialReady(AdProvider provider) {
		if (provider == AdProvider.ADMOB) {
			// The null check makes AdMob report not ready when initAds has not run or
			// interstitials are off.
			return interstitial != null && interstitial.isLoaded();
		}
		return Chartboost.hasInterstitial("Default");
	}

	final void showInterstitial(AdProvider provider) {
		if (provider == AdProvider.ADMOB) {
			// The last-ad date is updated only when an AdMob ad is loaded and shown; the
			// Chartboost branch shows without a readiness check and without updating the date.
			if (isInterstitialReady(provider)) {
				GameStore.getInstance(activity).updateLastAdDate();
				interstitial.show();
			}
		} else {
			Chartboost.showInterstitial("Default");
		}
	}
}
