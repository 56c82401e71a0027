/*
 * Tests HelpActivity with 10 gold stored. The title starts invisible after create and becomes
 * visible once one second of main-looper time has run. The Facebook entry opens an ACTION_VIEW
 * page on facebook.com and pays 5 gold only once, so two taps leave 15 rather than 20. Offline,
 * the same tap shows a no_internet dialog, starts nothing and leaves the gold at 10.
 */
package com.briraLio.Raspunde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
	@Before
	public void setUp() throws Exception {
		Play.freshStore();
		Play.savePref("GOLD", 10);
	}

	@Test
	public void facebookGivesFiveGoldOnceAndOpensThePage() {
		ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).create();
		assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.textViewTitle).getVisibility());
		HelpActivity help = controller.start().resume().visible().get();
		Play.run(1000);
		assertEquals(View.VISIBLE, help.findViewById(R.id.textViewTitle).getVisibility());

		help.findViewById(R.id.textViewFaceBook).performClick();
		Intent page = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getDataString().contains("facebook.com"));
		// The second tap must not pay again: 10 + 5 gives 15.
		help.findViewById(R.id.textViewFaceBook).performClick();
		assertEquals(15, GameStore.getInstance(help).getGold());
	}

	@Test
	public void offlineFacebookOnlyWarns() {
		Play.goOffline();
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		help.findViewById(R.id.textViewFaceBook).performClick();
		// The warning appears as the dialog's title, not as a toast.
		assertEquals(help.getString(R.string.no_internet), Play.dialogText(R.id.title));
		assertNull(shadowOf(help).getNextStartedActivity());
		assertEquals(10, GameStore.getInstance(help).getGold());
	}
}
