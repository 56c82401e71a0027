package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for Google's AdMob banner view: a plain view that a layout holds. A load reports
 * onAdLoaded on the main looper; a tap on the banner is its click-through, reported as
 * onAdOpened and then onAdLeftApplication.
 */
public class AdView extends View {
	private AdListener listener = null;
	private boolean paused = false;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdMob", "banner load");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	@Override
	public boolean performClick() {
		if (listener != null && !paused) {
			listener.onAdOpened();
			listener.onAdLeftApplication();
		}
		return super.performClick();
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void destroy() {
		listener = null;
	}
}
