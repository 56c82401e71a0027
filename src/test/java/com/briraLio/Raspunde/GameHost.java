/*
 * Runs the app from a launcher intent through the comma-separated names in the "taps" property,
 * one step at a time: tap, then settle, which runs the main looper and calls follow, then show.
 * The screens deque acts as the back stack, top first. follow() keeps it matched to the activities
 * the app starts and finishes, and topDialog(), tap() and show() always act on its top entry. The
 * toasts counter carries over between steps so that each toast is printed once.
 */
package com.briraLio.Raspunde;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part, not a test: launches MainActivity as the launcher would, presses the taps
 * given in -Dtaps (view id names, "item0".."itemN" for list rows, "back") as a touch could, on
 * the showing dialog if any and never on a disabled view, follows the screens
 * they open, and prints the texts that show with a PNG under target/screens after each step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameHost {
	/**
	 * The bottom entry is the launched MainActivity and is never popped, because follow() pops
	 * only while more than one screen remains.
	 */
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	/**
	 * Number of toasts already printed. show() prints only when ShadowToast's count has grown, for
	 * example from 2 to 3, and then stores the new count.
	 */
	private int toasts = 0;

	/**
	 * Pictures are numbered by step: taps "a, ,b" give 00-start, 01-a and 02-b, because blank
	 * entries are skipped without using a number.
	 */
	@Test
	public void start() throws Exception {
		// Sends Android log output to stdout so it interleaves with the printed screen texts.
		ShadowLog.stream = System.out;
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		screens.push(Robolectric.buildActivity(MainActivity.class, launcher).setup());
		settle();
		show("00-start");
		int step = 1;
		// With no property, the default splits into one empty string, which is skipped, so only
		// the start screen is shown.
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.isBlank()) {
				continue;
			}
			tap(tap.trim());
			settle();
			show(String.format("%02d-%s", step++, tap.trim()));
		}
	}

	/** Runs the clock and the background tasks forward about three seconds. */
	private void settle() throws Exception {
		// Thirty rounds of 100 ms each. The real sleep lets background threads work while idleFor
		// moves the main looper's clock by the same amount. Calling follow() every round catches
		// screens opened partway through.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			follow();
		}
	}

	/** Opens the screens that were started and closes the ones that finished. */
	private void follow() throws Exception {
		Intent next;
		// Drains every intent the application has started so far, in the order they were started.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			// An intent with no component names no class to build, so it is printed and the top
			// screen goes through pause, stop, restart and resume instead.
			if (next.getComponent() == null) {
				// Another app covers the screen; the player then comes back.
				System.out.println("opens outside the game: " + next + " " + next.getExtras());
				screens.peek().pause().stop().restart().resume();
				continue;
			}
			// The screen below is paused before the new one is set up and stopped after it, the
			// order Android uses when one activity starts another.
			ActivityController<? extends Activity> below = screens.peek();
			below.pause();
			screens.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup());
			below.stop();
		}
		// Runs only when the top screen itself is finishing. For a stack of Main, Level
		// (finishing) and Game (finishing), Game is paused, Level is destroyed, Main restarts and
		// resumes, and then Game is stopped and destroyed.
		if (screens.size() > 1 && screens.peek().get().isFinishing()) {
			ActivityController<? extends Activity> done = screens.pop();
			done.pause();
			while (screens.size() > 1 && screens.peek().get().isFinishing()) {
				screens.pop().destroy();
			}
			screens.peek().restart().resume();
			done.stop().destroy();
		}
	}

	/**
	 * Returns the last dialog in the shown list that is still showing and whose context unwraps to
	 * the top activity. Dialogs belonging to screens lower in the stack are ignored, and the
	 * result is null when none match.
	 */
	private Dialog topDialog() {
		Dialog top = null;
		for (Dialog d : (List<Dialog>) ShadowDialog.getShownDialogs()) {
			Context c = d.getContext();
			// Strips wrapper layers until an Activity or a context that is not a wrapper is
			// reached. A dialog built on the application context therefore never matches.
			while (c instanceof ContextWrapper && !(c instanceof Activity)) {
				c = ((ContextWrapper) c).getBaseContext();
			}
			if (d.isShowing() && c == screens.peek().get()) {
				top = d;
			}
		}
		return top;
	}

	private void tap(String name) {
		System.out.println("== tap " + name);
		Activity activity = screens.peek().get();
		Dialog dialog = topDialog();
		// Back goes to the showing dialog's decor view if there is one, otherwise to the screen's,
		// as a down event followed by an up event.
		if (name.equals("back")) {
			View target = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
			target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (name.matches("item\\d+") && dialog instanceof AlertDialog) {
			// "item3" gives row 3, which is passed as both position and id. Row names reach this
			// branch only when the top dialog is an AlertDialog; otherwise they fall through to
			// the id lookup below.
			int row = Integer.parseInt(name.substring(4));
			((AlertDialog) dialog).getListView().performItemClick(null, row, row);
		} else {
			// Looks in the app's own ids first, then in the framework's, so names of standard
			// dialog views also resolve.
			int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
			if (id == 0) {
				id = activity.getResources().getIdentifier(name, "id", "android");
			}
			// A showing dialog covers the screen: only its own views can be touched.
			View view = dialog != null ? dialog.getWindow().getDecorView().findViewById(id) : activity.findViewById(id);
			if (view == null) {
				System.out.println("no view " + name + " on the top " + (dialog != null ? "dialog" : "screen"));
			} else if (!view.isEnabled()) {
				System.out.println(name + " is disabled");
			} else {
				view.performClick();
			}
		}
	}

	private void show(String name) throws Exception {
		Activity activity = screens.peek().get();
		Dialog dialog = topDialog();
		System.out.println("== screen " + activity.getClass().getSimpleName() + (dialog != null ? " with a dialog" : ""));
		// The canvas has a fixed 480x800 size. The screen is drawn at exactly that height; the
		// dialog is drawn over a black wash with alpha 96, offset to (20,200), at width 440 and at
		// most 600 tall.
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(activity.getWindow().getDecorView(), canvas, 480, 800, View.MeasureSpec.EXACTLY);
		printTexts(activity.getWindow().getDecorView());
		if (dialog != null) {
			View decor = dialog.getWindow().getDecorView();
			canvas.drawARGB(96, 0, 0, 0);
			canvas.save();
			canvas.translate(20, 200);
			draw(decor, canvas, 440, 600, View.MeasureSpec.AT_MOST);
			canvas.restore();
			System.out.println("-- dialog:");
			printTexts(decor);
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
		}
		// The path is relative to the working directory. mkdirs creates target/screens the first
		// time and does nothing after that.
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("-- picture: " + file);
	}

	/**
	 * Width is always exact. The caller picks the height mode, so a dialog can wrap its content up
	 * to the limit. The view is measured and laid out at the origin before drawing so that it has
	 * a size.
	 */
	private static void draw(View view, Canvas canvas, int width, int height, int heightMode) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, heightMode));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.draw(canvas);
	}

	/**
	 * Walks the tree depth first. A view that is not VISIBLE is skipped together with its whole
	 * subtree, and empty TextViews, which include buttons, print nothing.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
