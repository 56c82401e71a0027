package com.briraLio.Raspunde;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Executors;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What the tests share: a fresh GameStore for each test, the clock run forward frame by frame so
 * that animations and timers move, and the texts of the dialog on top.
 */
final class Play {
	static final int[] ANSWERS = { R.id.answerAButton, R.id.answerBButton, R.id.answerCButton, R.id.answerDButton };

	private Play() {}

	/** How many of the four answer buttons a hint has hidden. */
	static int hiddenAnswers(Activity activity) {
		int hidden = 0;
		for (int id : ANSWERS) {
			hidden += activity.findViewById(id).getVisibility() == View.VISIBLE ? 0 : 1;
		}
		return hidden;
	}

	/**
	 * Drops the GameStore of an earlier test, so the next getInstance loads this test's state, and
	 * runs background tasks side by side, so that none waits behind an earlier test's task.
	 */
	static void freshStore() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
		Field instance = GameStore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		AppRater.rateDialog = null;
	}

	/** Saved state as the game reads it on start. */
	static void savePref(String key, Object value) {
		android.content.SharedPreferences.Editor editor =
				PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putInt(key, (Integer) value);
		}
		editor.commit();
	}

	/** No active network from here on. */
	static void goOffline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Saves every easy question as already shown. */
	static void allEasyShown() {
		StringBuilder all = new StringBuilder();
		for (int id = 101; id <= 110; id++) {
			all.append(id).append(';');
		}
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("QUESTIONS_ALREADY_SHOWN_EASY", all.toString()).commit();
	}

	/** Runs the main looper's clock forward, with the animation frames and timers due. */
	static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits for background tasks in real time, running the main looper meanwhile. */
	static void waitReal(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 100) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	static String dialogText(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	static void press(int id) {
		dialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The Back key pressed and let go on the screen. */
	static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static Class<?> started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null || next.getComponent() == null ? null : classOf(next);
	}

	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
