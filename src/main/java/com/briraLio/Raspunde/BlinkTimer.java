/*
 * Flashes a view's background between two drawables about every 300 ms for 2.1 seconds, then tells
 * the challenge activity the answer was correct. Nothing blinks until setTargetView supplies a
 * view. startBlink and stopBlink wrap the CountDownTimer start and cancel, and a cancelled timer
 * never reaches onFinish.
 */
package com.briraLio.Raspunde;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;

public final class BlinkTimer extends CountDownTimer {

	private GameChallengeActivity activity = null;
	private Drawable onDrawable = null;
	private Drawable offDrawable = null;
	private boolean showingOn = true;
	private View targetView = null;

	public BlinkTimer(GameChallengeActivity a, Drawable on, Drawable off) {
		super(2100, 300);

		activity = a;

		onDrawable = on;
		offDrawable = off;

		// This overrides the field's initial true, so the first tick applies the on drawable.
		showingOn = false;
	}

	public final void startBlink() {
		super.start();
	}

	public final void setTargetView(View target) {
		this.targetView = target;
	}

	public final void stopBlink() {
		super.cancel();
	}

	@Override
	public final void onFinish() {
		activity.onCorrectAnswer();
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		if (targetView != null) {
			if (showingOn) {
				// Toggle off
				targetView.setBackgroundDrawable(offDrawable);
			} else {
				// Toggle on
				targetView.setBackgroundDrawable(onDrawable);
			}

			showingOn = !showingOn;
		}
	}
}
