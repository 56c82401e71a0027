package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK, which no registry here serves: every call writes its
 * event to the Android log under the tag "Flurry" instead of sending it.
 */
public final class FlurryAgent {
	private static final String TAG = "Flurry";

	private FlurryAgent() {}

	public static void init(Context context, String apiKey) {
		Log.i(TAG, "init " + apiKey);
	}

	public static void onStartSession(Context context) {
		Log.i(TAG, "session start " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "session end " + context.getClass().getSimpleName());
	}

	public static void logEvent(String eventName) {
		Log.i(TAG, "event " + eventName);
	}

	public static void logEvent(String eventName, Map<String, String> parameters) {
		Log.i(TAG, "event " + eventName + " " + parameters);
	}

	public static void onError(String errorId, String message, Throwable exception) {
		Log.w(TAG, "error " + errorId + " " + message, exception);
	}

	public static void onError(String errorId, String message, String errorClass) {
		Log.w(TAG, "error " + errorId + " " + message + " " + errorClass);
	}
}
