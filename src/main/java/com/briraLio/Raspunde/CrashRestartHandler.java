/*
 * Handles uncaught exceptions by reporting the crash to Flurry, scheduling the main activity to
 * reopen 15 seconds later through AlarmManager, and then ending the process.
 */
package com.briraLio.Raspunde;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.flurry.android.FlurryAgent;

final class CrashRestartHandler implements Thread.UncaughtExceptionHandler {

	private MainActivity activity;
	
	CrashRestartHandler(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		FlurryAgent.onError("Main", "Main", ex);
		//schedule a restart of the main activity, then kill the process
		PendingIntent intent = PendingIntent.getActivity(
				this.activity, 192837, new Intent(this.activity, MainActivity.class),
				PendingIntent.FLAG_ONE_SHOT);
		AlarmManager manager = (AlarmManager)
				this.activity.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device, so the restart fires
		// 15000 ms after the crash even if the device is asleep.
		manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 15000L, intent);
		System.exit(2);
	}
}
