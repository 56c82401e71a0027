/*
 * Tests HighScoreActivity with easy totals of 3 answered and 2 correct, hard totals of 5 and 3,
 * and no medium games. Shown accuracy is truncated to two decimals: 2/3 shows "66.66%", not 66.67.
 * The submitted value is that percentage times 100, so 6666 and 6000. A level with no games shows
 * "0%" and is left out of the submission. Submitting signs in first; offline it only warns and
 * stays signed out.
 */
package com.briraLio.Raspunde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighScoreActivityTest {
	@Before
	public void setUp() throws Exception {
		Play.freshStore();
		Play.savePref("TOTAL_EASY", 3);
		Play.savePref("TOTAL_EASY_CORRECT", 2);
		Play.savePref("TOTAL_HARD", 5);
		Play.savePref("TOTAL_HARD_CORRECT", 3);
	}

	@Test
	public void showsEachLevelAndSubmitsAfterSigningIn() {
		HighScoreActivity scores = Robolectric.buildActivity(HighScoreActivity.class).setup().get();
		assertEquals("2", Play.text(scores, R.id.textViewCorrectEasyRez));
		assertEquals("3", Play.text(scores, R.id.textViewTotalEasyRez));
		// 2 of 3 correct is 66.666…%, cut to 66.66 rather than rounded.
		assertEquals("66.66%", Play.text(scores, R.id.textViewAccuracyEasyRez));
		assertEquals("0%", Play.text(scores, R.id.textViewAccuracyMediumRez));
		assertEquals("60.00%", Play.text(scores, R.id.textViewAccuracyHardRez));

		scores.findViewById(R.id.buttonSubmit).performClick();
		Play.run(100);
		assertTrue(scores.isSignedIn());
		// The scores extra holds one "leaderboard=value" pair per submitted board.
		Intent leaderboards = shadowOf(scores).getNextStartedActivityForResult().intent;
		String sent = leaderboards.getStringExtra("scores");
		assertTrue(sent.contains(scores.getString(R.string.leaderboard_usor__raspunsuri_corecte) + "=2"));
		assertTrue(sent.contains(scores.getString(R.string.leaderboard_usor__acuratete) + "=6666"));
		assertTrue(sent.contains(scores.getString(R.string.leaderboard_greu__raspunsuri_corecte) + "=3"));
		assertTrue(sent.contains(scores.getString(R.string.leaderboard_greu__acuratete) + "=6000"));
		// Medium has no answered questions, so its accuracy board is not sent at all.
		assertFalse(sent.contains(scores.getString(R.string.leaderboard_mediu__acuratete)));
	}

	@Test
	public void offlineSubmitOnlyWarns() {
		Play.goOffline();
		HighScoreActivity scores = Robolectric.buildActivity(HighScoreActivity.class).setup().get();
		scores.findViewById(R.id.buttonSubmit).performClick();
		Play.run(100);
		// Offline, the warning is the dialog's message and no sign-in happens.
		assertEquals(scores.getString(R.string.no_internet_tip), Play.dialogText(R.id.message));
		assertFalse(scores.isSignedIn());
	}
}
