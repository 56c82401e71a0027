package com.google.android.gms.ads;

/**
 * Stand-in for Google's AdMob SDK: a request for one ad, made by its Builder.
 */
public final class AdRequest {
	private AdRequest() {}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
