/*
 * Drives GameChallengeActivity through its fifteen questions, rewards, hints, retreat, ad rotation
 * and banner. setUp gives the store 50 gold, which each test reaches through the stored total.
 * Tests set fields such as questionIndex and gold directly to jump to a stage. answer taps the
 * correct slot or a wrong one, then runs the clock 2500 ms so the result dialog appears.
 */
package com.briraLio.Raspunde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameChallengeActivityTest {
	private GameChallengeActivity challenge;

	@Before
	public void setUp() throws Exception {
		Play.freshStore();
		Play.savePref("GOLD", 50);
	}

	private void start() {
		challenge = Robolectric.buildActivity(GameChallengeActivity.class).setup().get();
		Play.run(1500);
	}

	private void answer(boolean correct) {
		// A wrong slot is 1 unless 1 is correct, then 2.
		int slot = correct ? challenge.correctAnswer : (challenge.correctAnswer == 1 ? 2 : 1);
		challenge.findViewById(Play.ANSWERS[slot - 1]).performClick();
		Play.run(2500);
	}

	private int storedGold() {
		return GameStore.getInstance(challenge).getGold();
	}

	@Test
	public void fifteenNumberedQuestionsFiveOfEachLevel() {
		start();
		assertEquals(15, challenge.questions.size());
		for (int n = 0; n < 15; n++) {
			// index / 100 gives the level; for example n = 7 expects 7 / 5 + 1 = 2, a medium
			// question.
			assertEquals(n / 5 + 1, ((Question) challenge.questions.get(n)).index / 100);
		}
		assertTrue(Play.text(challenge, R.id.questionTextView).startsWith("1/15\n"));

		answer(true);
		assertEquals(2, challenge.gold);
		assertEquals(String.format(challenge.getString(R.string.challenge_corect), 2, 2), Play.dialogText(R.id.message));
		Play.press(R.id.buttonPossitive);
		Play.run(1500);
		assertTrue(Play.text(challenge, R.id.questionTextView).startsWith("2/15\n"));
		// Each shown challenge question counts toward the easy total, and two have been shown.
		assertEquals(2, GameStore.getInstance(challenge).getTotalByLevel(1));
	}

	@Test
	public void rewardsRiseWithTheLevelsAndTenIsTheThreshold() {
		start();
		// Index 4 is the fifth and last easy question, so the answer after it is medium.
		challenge.questionIndex = 4;
		challenge.gold = 8;
		answer(true);
		// The easy answer pays 2, taking 8 up to 10, which reaches the threshold.
		assertEquals(10, challenge.gold);
		assertEquals(challenge.getString(R.string.challenge_prag), ShadowToast.getTextOfLatestToast());
		// the next question is medium and pays 6
		assertEquals(String.format(challenge.getString(R.string.challenge_corect), 10, 6), Play.dialogText(R.id.message));

		Play.press(R.id.buttonPossitive);
		Play.run(1500);
		challenge.questionIndex = 13;
		answer(true);
		// Index 13 is hard: 20 gold plus this answer's reward gives a total of 20.
		assertEquals(20, challenge.gold);
		assertEquals(String.format(challenge.getString(R.string.challenge_corect), 20, 20), Play.dialogText(R.id.message));
	}

	@Test
	public void hundredGoldWinsTheChallenge() {
		start();
		challenge.questionIndex = 14;
		challenge.gold = 80;
		answer(true);
		assertEquals(challenge.getString(R.string.challenge_ultima), Play.dialogText(R.id.message));
		// 80 plus the last reward reaches 100, and the stored 50 rises by 100 to 150.
		assertEquals(150, storedGold());
		Play.press(R.id.buttonPossitive);
		assertEquals(1, GameStore.getInstance(challenge).getChallengeWins());
		assertTrue(challenge.isFinishing());
	}

	@Test
	public void wrongAnswerKeepsTenThenShowsTheAnswerThenEnds() {
		start();
		challenge.gold = 14;
		answer(false);
		assertEquals(String.format(challenge.getString(R.string.challenge_gresit), 10), Play.dialogText(R.id.message));
		// 14 falls back to the 10 threshold, so the stored 50 becomes 60.
		assertEquals(60, storedGold());

		Play.press(R.id.buttonPossitive);
		assertEquals(challenge.getString(R.string.show_answer) + challenge.answerText, Play.dialogText(R.id.message));
		Play.press(R.id.buttonPossitive);
		assertTrue(challenge.isFinishing());
	}

	@Test
	public void timeOutBelowTenKeepsNothing() {
		start();
		challenge.gold = 8;
		Play.run(31000);
		// Below the threshold nothing is kept, so the stored 50 is unchanged.
		assertEquals(String.format(challenge.getString(R.string.challenge_gresit), 0), Play.dialogText(R.id.message));
		assertEquals(50, storedGold());
	}

	@Test
	public void backAsksToExitNuGoesOnAndDaRetreatsWithAllTheGold() {
		start();
		challenge.gold = 26;
		String question = Play.text(challenge, R.id.questionTextView);
		Play.back(challenge);
		assertEquals(challenge.getString(R.string.ask_exit), Play.dialogText(R.id.message));
		Play.press(R.id.buttonNegative);
		assertNull(Play.dialog());
		assertTrue(challenge.timer.isRunning());
		assertEquals(question, Play.text(challenge, R.id.questionTextView));
		// Answering no leaves the question, the timer and the stored gold as they were.
		assertEquals(50, storedGold());

		Play.back(challenge);
		Play.press(R.id.buttonPossitive);
		// A retreat keeps all 26, so the stored 50 becomes 76.
		assertEquals(76, storedGold());
		assertEquals(String.format(challenge.getString(R.string.challenge_retreat), 26), Play.dialogText(R.id.message));
	}

	@Test
	public void hintsStopAtTwoAQuestionAndThreeAGame() {
		start();
		challenge.on_click_hint(null);
		challenge.on_click_hint(null);
		assertEquals(2, Play.hiddenAnswers(challenge));
		// Two hints on one question disable the button.
		assertFalse(challenge.findViewById(R.id.hintImageButton).isEnabled());

		answer(true);
		Play.press(R.id.buttonPossitive);
		Play.run(1500);
		// After two hints only one is left for the game; using it brings the count to 0.
		assertEquals("1", Play.text(challenge, R.id.textViewHintCost));
		challenge.on_click_hint(null);
		assertEquals("0", Play.text(challenge, R.id.textViewHintCost));
		assertFalse(challenge.findViewById(R.id.hintImageButton).isEnabled());
	}

	@Test
	public void adsRotateAdMobChartboostAdMobAndShowWithTheAnswer() {
		// A minimum of 0 lets an ad be asked for without waiting since the last one.
		Play.savePref("MIN_BTW_AD", 0);
		start();
		// the first question asked AdMob
		assertEquals(1, GameStore.getInstance(challenge).getAdRotation());
		assertTrue(challenge.adManager.isInterstitialReady(AdProvider.ADMOB));
		assertTrue(challenge.interstitialReady);

		challenge.interstitialReady = false;
		challenge.maybeShowAd();
		// Rotation 2 asked Chartboost, which the test expects to be ready by now.
		Play.run(100);
		assertEquals(2, GameStore.getInstance(challenge).getAdRotation());
		assertTrue(challenge.interstitialReady);
		assertFalse(challenge.adPending);

		challenge.maybeShowAd();
		// Rotation wraps back to 0 and the AdMob request is still pending.
		assertEquals(0, GameStore.getInstance(challenge).getAdRotation());
		assertTrue(challenge.adPending);
		Play.run(100);

		GameChallengeActivity.showCorrectAnswer(challenge);
		// Showing the answer shows the loaded AdMob interstitial, so it is no longer loaded and
		// the last-ad date is now.
		assertFalse(challenge.adManager.isInterstitialReady(AdProvider.ADMOB));
		assertFalse(GameStore.getInstance(challenge).isLastAdOlderThan(1));
	}

	@Test
	public void bannerClickCreditsAtLeastTenAndEnds() {
		start();
		challenge.gold = 4;
		challenge.findViewById(R.id.adView).performClick();
		// 4 gold is raised to 10 before it is credited, so the stored 50 becomes 60.
		assertEquals(60, storedGold());
		assertTrue(challenge.isFinishing());
	}
}
