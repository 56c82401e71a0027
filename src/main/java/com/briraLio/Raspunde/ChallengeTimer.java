package com.briraLio.Raspunde;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ChallengeTimer extends CountDownTimer {

	private GameChallengeActivity activity = null;
	private boolean running = false;
	// The layout that should be modified to reflect the timer
	private LinearLayout timerLayout = null;

	public ChallengeTimer(GameChallengeActivity a) {
		// 30 seconds in total, one tick per second. The fill math in onTick divides by the same
		// 30.
		super(30 * 1000, 1000);

		activity = a;

		// Get the layout to update with the timer status
		timerLayout = (LinearLayout) activity
				.findViewById(R.id.linearLayoutTime);

		// The bitmap that is used to draw for the timer on and off states
		activity.timerOnBitmap = BitmapFactory.decodeResource(
				a.getResources(), R.drawable.timer_on);
		// Both bitmaps are kept on the activity; onTick draws nothing while either is null.
		activity.timerOffBitmap = BitmapFactory.decodeResource(
				a.getResources(), R.drawable.timer_off);
	}

	public final boolean isRunning() {
		return running;
	}

	public final void stopTimer() {
		running = false;
		super.cancel();
	}

	public final void startTimer() {
		// Set before starting, so isRunning is already true when the first tick arrives.
		running = true;
		// Reset the color of the seconds counter
		TextView countTextView = (TextView) activity
				.findViewById(R.id.timerTextView);
		// Clears the orange or red warning color left from the previous question.
		countTextView.setTextColor(Color.BLACK);
		super.start();
	}

	@Override
	public final void onFinish() {
		running = false;

		// Update the timer status
		if (timerLayout != null) {
			timerLayout
					.setBackgroundDrawable(activity.getResources().getDrawable(
							R.drawable.timer_off));
		}

		// The seconds counter
		TextView timerTextView = (TextView) activity
				.findViewById(R.id.timerTextView);
		if (timerTextView != null) {
			timerTextView.setText("0");
		}
		// Running out of time is handled the same as a wrong answer.
		activity.onWrongAnswer();

	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// The seconds counter
		TextView countTextView = (TextView) activity
				.findViewById(R.id.timerTextView);

		long currentSeconds = millisUntilFinished / 1000;

		if (countTextView != null) {
			if (activity.counterAnim != null)
				countTextView.startAnimation(activity.counterAnim);
			countTextView.setText("" + currentSeconds);

			// 5 seconds or less turns red and 6 to 15 turns orange. Above 15, the black set in
			// startTimer stays.
			if (currentSeconds <= 5) {
				countTextView.setTextColor(Color.RED);
			} else if (currentSeconds <= 15) {
				countTextView.setTextColor(Color.parseColor("#F15A24"));
			}

			if (timerLayout != null && activity.timerOnBitmap != null
					&& activity.timerOffBitmap != null) {
				// Determine the current Height the timer image should be at
				int fullHeight = activity.timerOnBitmap.getHeight();
				int fullWidth = activity.timerOnBitmap.getWidth();

				// The "off" band grows with elapsed seconds. Example: full height 300 and 20000 ms
				// left give 300 / 30 * 10 = 100 rows.
				int currentHeight = (int) Math
						.round(fullHeight
								/ 30.0
								* (30 - ((int) millisUntilFinished / 1000)));

				// A zero-height band would give an empty pixel array, so the background is left as
				// it is then.
				if (currentHeight != 0 && currentHeight <= fullHeight) {
					// Get the pixel array
					int[] pixels = new int[currentHeight * fullWidth];
					try {
						activity.timerOffBitmap.getPixels(pixels, 0, fullWidth, 0,
								0, fullWidth, currentHeight);
					} catch (Exception ex) {
					}

					// Create a new bitmap
					Bitmap tempBitmap = Bitmap.createBitmap(fullWidth, fullHeight,
							Bitmap.Config.ARGB_8888);

					// Draw the timer "on" state on the new bitmap
					Canvas tempCanvas = new Canvas(tempBitmap);
					// The whole image starts in the "on" state; only the top band is overwritten
					// afterwards.
					tempCanvas.drawBitmap(activity.timerOnBitmap, 0, 0, new Paint());

					// Replace the top pixels with the "off" state
					try {
						tempBitmap.setPixels(pixels, 0, fullWidth, 0, 0, fullWidth,
								currentHeight);
					} catch (Exception ex) {
						timerLayout
								.setBackgroundDrawable(activity
										.getResources()
										.getDrawable(R.drawable.timer_off));
					}

					// Set the resulting bitmap as the timer background
					BitmapDrawable temp = new BitmapDrawable(activity.getResources(), tempBitmap);
					timerLayout.setBackgroundDrawable(temp);
				}
			}
		}
	}
}
