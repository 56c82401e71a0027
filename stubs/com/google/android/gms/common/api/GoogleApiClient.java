package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Google Play services client, which no registry here serves. There is no
 * account to ask: connect signs in at once and reports onConnected on the main looper.
 */
public final class GoogleApiClient {
	private final ConnectionCallbacks callbacks;
	private boolean connected = false;

	private GoogleApiClient(ConnectionCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	public void connect() {
		Log.i("PlayGames", "sign-in");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				connected = true;
				if (callbacks != null) {
					callbacks.onConnected(null);
				}
			}
		});
	}

	public boolean isConnected() {
		return connected;
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public static final class Builder {
		private ConnectionCallbacks callbacks = null;

		public Builder(Context context) {}

		public Builder addConnectionCallbacks(ConnectionCallbacks connectionCallbacks) {
			callbacks = connectionCallbacks;
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(callbacks);
		}
	}
}
