/*
 * Checks that the handler MainActivity installs in onCreate schedules a restart alarm for
 * MainActivity and exits with status 2. A SecurityManager turns System.exit into an exception, so
 * the test keeps running and can read the status. tearDown removes it and clears the default
 * handler so later tests run normally.
 */
package com.briraLio.Raspunde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class CrashRestartHandlerTest {
	/**
	 * Unchecked, so it can leave checkExit and carry the exit status back to the test.
	 */
	private static final class ExitRefused extends SecurityException {
		final int status;

		ExitRefused(int status) {
			this.status = status;
		}
	}

	@Before
	public void setUp() throws Exception {
		Play.freshStore();
	}

	@After
	public void tearDown() {
		System.setSecurityManager(null);
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	@Test
	public void aCrashSchedulesTheMenuAndEndsTheProcess() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.setSecurityManager(new SecurityManager() {
			// Left empty so every other permission check passes and only exit is refused.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitRefused(status);
			}
		});
		// Stays -1 when no exit is attempted, which fails the assertion that follows.
		int status = -1;
		try {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException());
		} catch (ExitRefused exit) {
			status = exit.status;
		}
		assertEquals(2, status);
		AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		// The restart must be an alarm whose PendingIntent targets MainActivity.
		ShadowAlarmManager.ScheduledAlarm restart = shadowOf(alarms).getNextScheduledAlarm();
		assertNotNull(restart);
		assertEquals(MainActivity.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
	}
}
