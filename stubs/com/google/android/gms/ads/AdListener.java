package com.google.android.gms.ads;

/**
 * Stand-in for Google's AdMob SDK, which no registry here serves: the callbacks an ad reports,
 * each empty until a listener overrides it.
 */
public abstract class AdListener {
	public void onAdLoaded() {}

	public void onAdFailedToLoad(int errorCode) {}

	public void onAdOpened() {}

	public void onAdLeftApplication() {}

	public void onAdClosed() {}
}
