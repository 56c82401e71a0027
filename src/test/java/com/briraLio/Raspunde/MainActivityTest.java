/*
 * Tests MainActivity, launched the way the launcher does and then given 100 ms of main-looper
 * time, while nextScreen reads the screen it opened after a further run. The cases cover the
 * loading screen and menu, the ad-consent dialog, the play, challenge and online-score menus,
 * interstitials that show on start, reading the daily config from a local HTTP server, and the
 * rate dialog's three buttons. Started activities are not launched by Robolectric, so tests build
 * them from the recorded intents or only check their class.
 */
package com.briraLio.Raspunde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Before
	public void setUp() throws Exception {
		Play.freshStore();
	}

	@After
	public void tearDown() {
		// MainActivity makes a CrashRestartHandler the process-wide default handler, as checked
		// below. Clearing it stops it from lasting into other tests.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	private MainActivity start() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		Play.run(100);
		return main;
	}

	private static Class<?> nextScreen(MainActivity main) {
		Play.run(100);
		return Play.started(main);
	}

	@Test
	public void startShowsLoadingThenTheMenuAndAsksConsentOnce() throws Exception {
		MainActivity main = start();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashRestartHandler);
		// Loading is started for a result and is built here from that intent, because Robolectric
		// only records started activities.
		Intent loadingIntent = shadowOf(main).getNextStartedActivityForResult().intent;
		Loading loading = Robolectric.buildActivity(Loading.class, loadingIntent).setup().get();
		Set<String> texts = new HashSet<String>();
		// Polls in real time, up to 60 times at 100 ms, recording each loading text until Loading
		// finishes. Both loading1 and loading2 must have been shown.
		for (int i = 0; i < 60 && !loading.isFinishing(); i++) {
			texts.add(Play.text(loading, R.id.textViewLoading));
			Play.waitReal(100);
		}
		assertTrue(texts.contains(main.getString(R.string.loading1)));
		assertTrue(texts.contains(main.getString(R.string.loading2)));
		assertTrue(loading.isFinishing());

		assertEquals(main.getString(R.string.play), Play.text(main, R.id.buttonPlay));
		assertEquals(main.getString(R.string.levels), Play.text(main, R.id.buttonLevels));
		assertEquals(main.getString(R.string.challenge), Play.text(main, R.id.buttonChallenge));
		assertEquals(main.getString(R.string.help), Play.text(main, R.id.buttonHelp));
		assertEquals(main.getString(R.string.online_scores), Play.text(main, R.id.buttonOnlineScores));

		// The ad view stays hidden until the main layout is tapped.
		assertEquals(View.INVISIBLE, main.adView.getVisibility());
		main.findViewById(R.id.mainLayout).performClick();
		assertEquals(View.VISIBLE, main.adView.getVisibility());

		AlertDialog consent = (AlertDialog) Play.dialog();
		// The neutral button of the consent dialog saves AD_CONSENT as true. The next start then
		// shows no dialog.
		consent.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Play.run(10);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("AD_CONSENT", false));

		Play.freshStore();
		start();
		assertNull(Play.dialog());
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		Play.savePref("GOLD", 30);
		MainActivity main = start();
		// Drains the intents started during startup, such as Loading, so that nextScreen sees only
		// the one the tapped button opens.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		main.findViewById(R.id.buttonPlay).performClick();
		// Play shows a progress dialog, which is gone once GameActivity has been started.
		assertTrue(Play.dialog() instanceof ProgressDialog);
		assertEquals(GameActivity.class, nextScreen(main));
		assertNull(Play.dialog());

		main.findViewById(R.id.buttonLevels).performClick();
		assertEquals(LevelActivity.class, nextScreen(main));
		main.findViewById(R.id.buttonHelp).performClick();
		assertEquals(HelpActivity.class, nextScreen(main));

		main.findViewById(R.id.buttonChallenge).performClick();
		assertEquals(main.getString(R.string.challenge_ask), Play.dialogText(R.id.message));
		// Declining the challenge keeps 30 gold. Accepting costs 10 (30 to 20), counts one
		// challenge game and loads 15 questions.
		Play.press(R.id.buttonNegative);
		assertEquals(30, GameStore.getInstance(main).getGold());
		main.findViewById(R.id.buttonChallenge).performClick();
		Play.press(R.id.buttonPossitive);
		assertEquals(GameChallengeActivity.class, nextScreen(main));
		assertEquals(20, GameStore.getInstance(main).getGold());
		assertEquals(1, GameStore.getInstance(main).getChallengeGames());
		assertEquals(15, GameStore.getInstance(main).getChallengeQuestions().size());
	}

	@Test
	public void challengeWithLessThanTenGoldOnlyWarns() {
		// With consent already stored, no consent dialog shows. Below 10 gold, a challenge tap
		// only gives a toast naming 10 and keeps the 5 gold.
		Play.savePref("GOLD", 5);
		Play.savePref("AD_CONSENT", true);
		MainActivity main = start();
		main.findViewById(R.id.buttonChallenge).performClick();
		assertEquals(String.format(main.getString(R.string.warning_challenge), 10), ShadowToast.getTextOfLatestToast());
		assertNull(Play.dialog());
		assertEquals(5, GameStore.getInstance(main).getGold());
	}

	@Test
	public void onlineScoresOpenStatisticsOrUnlockTheAchievements() {
		// Hard unlocked and one challenge win. Row 0 of the list opens HighScoreActivity. Row 1
		// signs in and unlocks the medium-level, hard-level and challenge-won achievements, which
		// are listed in the "unlocked" extra.
		Play.savePref("HLEVEL", 3);
		Play.savePref("TOTAL_CHALLENGE_GAMES_WINS", 1);
		MainActivity main = start();
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		main.findViewById(R.id.buttonOnlineScores).performClick();
		((AlertDialog) Play.dialog()).getListView().performItemClick(null, 0, 0);
		assertEquals(HighScoreActivity.class, nextScreen(main));

		main.findViewById(R.id.buttonOnlineScores).performClick();
		((AlertDialog) Play.dialog()).getListView().performItemClick(null, 1, 1);
		Play.run(100);
		assertTrue(main.isSignedIn());
		Intent achievements = shadowOf(main).getNextStartedActivityForResult().intent;
		String unlocked = achievements.getStringExtra("unlocked");
		assertTrue(unlocked.contains(main.getString(R.string.achievement_nivel_mediu)));
		assertTrue(unlocked.contains(main.getString(R.string.achievement_nivel_greu)));
		assertTrue(unlocked.contains(main.getString(R.string.achievement_provocare_castigata)));
	}

	@Test
	public void everyFewStartsAnInterstitialShowsWhileLoading() throws Exception {
		MainActivity main = start();
		// The first start counts one start without ads and shows no progress dialog.
		assertEquals(1, GameStore.getInstance(main).getStartsWithoutAds());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

		Play.freshStore();
		// With the counter at 2 and consent stored, this start shows an interstitial. Its progress
		// dialog was shown and dismissed, the last-ad time is recent, and the counter is saved
		// back as 0.
		Play.savePref("STARTS_WITHOUT_ADS", 2);
		Play.savePref("AD_CONSENT", true);
		Intent launcher = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		// the ad loaded at once, and the loading it showed is gone
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertNull(Play.dialog());
		assertFalse(GameStore.getInstance(main).isLastAdOlderThan(1));
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(main).getInt("STARTS_WITHOUT_ADS", -1));

		// without an answer from the ads, the countdown hides the loading
		main.showLoading();
		// A countdown from 0, then 500 ms of real time, dismisses the loading dialog again.
		new CountdownTask(main).execute(0);
		Play.waitReal(500);
		assertNull(Play.dialog());
	}

	@Test
	public void backClosesAShownChartboostAdBeforeLeaving() {
		// With the USE_ADMOB preference false and an ad due on this start, the first back only
		// shows the ad view and keeps the screen. The second back finishes it.
		Play.savePref("USE_ADMOB", false);
		Play.savePref("STARTS_WITHOUT_ADS", 2);
		Play.savePref("AD_CONSENT", true);
		MainActivity main = start();
		assertFalse(GameStore.getInstance(main).isLastAdOlderThan(1));
		assertEquals(View.INVISIBLE, main.adView.getVisibility());

		Play.back(main);
		assertFalse(main.isFinishing());
		assertEquals(View.VISIBLE, main.adView.getVisibility());
		Play.back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void dailyConfigComesFromTheConfigServer() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/conf/rasp", exchange -> {
			byte[] body = "0;0;0;7;4".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			MainActivity main = start();
			Play.waitReal(2000);
			GameStore store = GameStore.getInstance(main);
			assertFalse(store.isAdmobEnabled());
			assertFalse(store.isChartEnabled());
			assertEquals(7, store.getMinBetweenAds());
			assertEquals(4, store.getStartsBetweenAds());
			assertFalse(store.isLastUpdateOlderThanDay());
		} finally {
			server.stop(0);
		}

		// no server: nothing read, nothing changed
		Play.freshStore();
		// Preferences are cleared and no server is running, so the defaults stay: ads are enabled
		// and the last update still counts as older than a day.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
		MainActivity main = start();
		Play.waitReal(2000);
		assertTrue(GameStore.getInstance(main).isAdmobEnabled());
		assertTrue(GameStore.getInstance(main).isLastUpdateOlderThanDay());
	}

	/**
	 * Looks only at the direct children of the first child of the rate dialog's content view. It
	 * picks the first Button whose text starts with the given string and fails the test if there
	 * is none.
	 */
	private static Button rateButton(int text) {
		ViewGroup buttons = (ViewGroup) AppRater.rateDialog.findViewById(android.R.id.content);
		ViewGroup list = (ViewGroup) buttons.getChildAt(0);
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (child instanceof Button && ((Button) child).getText().toString().startsWith(
					RuntimeEnvironment.getApplication().getString(text))) {
				return (Button) child;
			}
		}
		throw new AssertionError("no button");
	}

	private static void dueForRating(SharedPreferences prefs) {
		// Four launches counted, the first 31 minutes ago, and the dialog not turned off, so the
		// next launch is due to ask.
		prefs.edit().putLong("launch_count", 4).putLong("launch_date", System.currentTimeMillis() - 31 * 60000L)
				.putBoolean("dontshowagain", false).commit();
	}

	@Test
	public void rateDialogAfterFiveLaunchesAndHalfAnHour() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
		dueForRating(prefs);
		MainActivity main = start();
		assertTrue(AppRater.rateDialog.isShowing());
		rateButton(R.string.later).performClick();
		// "Later" sets the launch count back to 0 and closes the dialog.
		assertEquals(0, prefs.getLong("launch_count", -1));
		assertFalse(AppRater.rateDialog.isShowing());

		dueForRating(prefs);
		AppRater.showRateDialog(main);
		rateButton(R.string.rate).performClick();
		Intent market = shadowOf(main).getNextStartedActivity();
		// Skips started intents that carry no data until reaching the one with the store page's
		// market URI.
		while (market != null && market.getData() == null) {
			market = shadowOf(main).getNextStartedActivity();
		}
		assertEquals(Uri.parse("market://details?id=com.briraLio.Raspunde"), market.getData());
		assertTrue(prefs.getBoolean("dontshowagain", false));

		dueForRating(prefs);
		AppRater.showRateDialog(main);
		rateButton(R.string.not_show_again).performClick();
		// With the field cleared, a dialog built by the next call would make it non-null again.
		// After "not show again", it stays null and the launch count reads 5.
		AppRater.rateDialog = null;
		AppRater.showRateDialog(main);
		assertNull(AppRater.rateDialog);
		assertEquals(5, prefs.getLong("launch_count", -1));
	}
}
