package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Chartboost SDK, which no registry here serves. It keeps the cached
 * interstitial locations: a cache reports didCacheInterstitial to the delegate on the main looper,
 * a show reports didDisplayInterstitial and uses the location up, and Back closes a shown ad.
 */
public final class Chartboost {
	private static ChartboostDelegate delegate = null;
	private static final Set<String> cached = new HashSet<String>();
	private static String shownLocation = null;

	private Chartboost() {}

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Log.i("Chartboost", "start " + appId);
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static void onStart(Activity activity) {
		Log.i("Chartboost", "start " + activity.getClass().getSimpleName());
	}

	public static void onResume(Activity activity) {}

	public static void onPause(Activity activity) {}

	public static void onStop(Activity activity) {}

	public static void onDestroy(Activity activity) {}

	public static boolean onBackPressed() {
		if (shownLocation == null) {
			return false;
		}
		String location = shownLocation;
		shownLocation = null;
		if (delegate != null) {
			delegate.didDismissInterstitial(location);
		}
		return true;
	}

	public static void cacheInterstitial(final String location) {
		Log.i("Chartboost", "cache " + location);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				cached.add(location);
				if (delegate != null) {
					delegate.didCacheInterstitial(location);
				}
			}
		});
	}

	public static boolean hasInterstitial(String location) {
		return cached.contains(location);
	}

	public static void showInterstitial(String location) {
		if (cached.remove(location)) {
			shownLocation = location;
			Log.i("Chartboost", "shown " + location);
			if (delegate != null) {
				delegate.didDisplayInterstitial(location);
			}
		}
	}
}
