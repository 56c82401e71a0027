package com.briraLio.Raspunde;

/**
 * Names the ad network behind a result, passed to onResult and showInterstitial.
 */
public enum AdProvider{
	ADMOB, CHART_BOOST
}
