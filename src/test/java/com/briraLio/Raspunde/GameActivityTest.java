/*
 * Drives GameActivity through timing, answers, hints, retreat, Back and the banner, checking gold,
 * saved counts and dialog texts. Each test calls Play.freshStore, saves level and gold
 * preferences, builds the activity and runs the clock past the opening animations. Play helpers
 * then tap answers, press dialog buttons and advance time. Slots are 1-based and map to views
 * through Play.ANSWERS.
 */
package com.briraLio.Raspunde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private GameActivity game;

	@Before
	public void setUp() throws Exception {
		Play.freshStore();
	}

	/**
	 * The preferences are saved before the activity is built, so the store loads this level and
	 * gold.
	 */
	private void start(int level, int gold) {
		Play.savePref("CLEVEL", level);
		Play.savePref("HLEVEL", level);
		Play.savePref("GOLD", gold);
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// answers out, question in, answers in
		Play.run(1500);
	}

	/**
	 * Slot 1 unless 1 is correct, then 2, so the slot is always a wrong answer.
	 */
	private int wrongSlot() {
		return game.correctAnswer == 1 ? 2 : 1;
	}

	private void tapAnswer(int slot) {
		game.findViewById(Play.ANSWERS[slot - 1]).performClick();
	}

	private int gold() {
		return GameStore.getInstance(game).getGold();
	}

	@Test
	public void showsATimedQuestionAndCountsIt() {
		start(1, 0);
		String question = Play.text(game, R.id.questionTextView);
		assertFalse(question.isEmpty());
		for (int id : Play.ANSWERS) {
			assertEquals(View.VISIBLE, game.findViewById(id).getVisibility());
			assertFalse(Play.text(game, id).isEmpty());
		}
		assertTrue(game.timer.isRunning());
		int seconds = Integer.parseInt(Play.text(game, R.id.timerTextView));
		// The timer has already ticked during the 1500 ms of animations.
		assertTrue(seconds < 30);
		Play.run(5000);
		// Five seconds of clock must lower the shown seconds by exactly five.
		assertEquals(seconds - 5, Integer.parseInt(Play.text(game, R.id.timerTextView)));
		assertEquals(1, GameStore.getInstance(game).getTotalByLevel(1));
	}

	@Test
	public void anExhaustedLevelStartsOver() {
		Play.allEasyShown();
		start(1, 0);
		assertFalse(Play.text(game, R.id.questionTextView).isEmpty());
		GameStore.getInstance(game).saveToPreferences(true);
		// With every easy question already shown, the list starts over and holds only the new
		// question's id followed by a semicolon.
		assertEquals(game.questionId + ";", PreferenceManager.getDefaultSharedPreferences(game)
				.getString("QUESTIONS_ALREADY_SHOWN_EASY", null));
	}

	@Test
	public void correctAnswerPaysAndAsksForTheNextQuestion() {
		start(2, 20);
		String first = Play.text(game, R.id.questionTextView);
		tapAnswer(game.correctAnswer);
		Play.run(2500);
		// two for the answer at level 2, five for the first correct answer of the day
		assertEquals(27, gold());
		assertEquals(game.getString(R.string.daily_bonus_taken), ShadowToast.getTextOfLatestToast());
		assertEquals(1, GameStore.getInstance(game).getCorrectCount(2));
		assertEquals(game.getString(R.string.ask_next), Play.dialogText(R.id.message));

		Play.press(R.id.buttonPossitive);
		Play.run(1500);
		assertNotEquals(first, Play.text(game, R.id.questionTextView));
		assertTrue(game.timer.isRunning());

		tapAnswer(game.correctAnswer);
		Play.run(2500);
		Play.press(R.id.buttonNegative);
		assertTrue(game.isFinishing());
	}

	@Test
	public void fifthCorrectAnswerInARowAddsTheStreakBonus() {
		// Marks today's bonus as taken, so only the answer and the streak pay.
		Play.savePref("LAST_BONUS_DATE", System.currentTimeMillis());
		start(1, 0);
		// A streak of 4 makes this correct answer the fifth in a row.
		game.streak = 4;
		tapAnswer(game.correctAnswer);
		Play.run(2500);
		// one for the answer, five for the streak
		assertEquals(6, gold());
		assertEquals(String.format(game.getString(R.string.ask_next_bonus), 5, 5), Play.dialogText(R.id.message));
	}

	@Test
	public void wrongAnswerCostsThePriceAndSellsTheAnswer() {
		start(2, 10);
		tapAnswer(wrongSlot());
		Play.run(1000);
		// At level 2 the wrong answer takes 10 down to 7, and buying the answer takes another 2,
		// leaving 5.
		assertEquals(7, gold());
		assertEquals(String.format(game.getString(R.string.wrong_tip_buy), 2), Play.dialogText(R.id.message));

		Play.press(R.id.buttonPossitive);
		assertEquals(5, gold());
		assertEquals(game.getString(R.string.show_answer) + game.correctAnswerText, Play.dialogText(R.id.message));
		Play.press(R.id.buttonPossitive);
		assertTrue(game.isFinishing());
	}

	@Test
	public void wrongAnswerWithoutGoldForTheAnswerEndsTheGame() {
		start(3, 4);
		tapAnswer(wrongSlot());
		Play.run(1000);
		// At level 3 the wrong answer takes all 4 gold, so the answer is not offered for sale.
		assertEquals(0, gold());
		assertEquals(game.getString(R.string.wrong_tip), Play.dialogText(R.id.message));
		Play.press(R.id.buttonPossitive);
		assertTrue(game.isFinishing());
	}

	@Test
	public void timeUpCostsFive() {
		start(1, 12);
		Play.run(31000);
		// Running past 30 seconds takes 12 down to 7.
		assertEquals(7, gold());
		assertEquals(game.getString(R.string.tip_to_retreat), Play.dialogText(R.id.message));
		Play.press(R.id.buttonPossitive);
		assertTrue(game.isFinishing());
	}

	@Test
	public void hintsHideWrongAnswersAtRisingPrices() {
		start(1, 10);
		game.on_click_hint(null);
		// The first hint costs 1 (10 to 9) and the second costs 2 (9 to 7).
		assertEquals(9, gold());
		assertEquals("2", Play.text(game, R.id.textViewHintCost));
		game.on_click_hint(null);
		assertEquals(7, gold());
		assertEquals(2, Play.hiddenAnswers(game));
		assertEquals(View.VISIBLE, game.findViewById(Play.ANSWERS[game.correctAnswer - 1]).getVisibility());
		// two hints a question
		assertFalse(game.findViewById(R.id.hintImageButton).isEnabled());
	}

	@Test
	public void retreatRevealsTheAnswerAtLevelOneAndSellsItAbove() throws Exception {
		start(1, 5);
		game.on_click_retreat(null);
		// At level 1 retreat takes one gold (5 to 4) and reveals the answer for free; at level 2
		// it takes one, then sells the answer for 2, leaving 2.
		assertEquals(4, gold());
		assertEquals(game.getString(R.string.show_answer) + game.correctAnswerText, Play.dialogText(R.id.message));

		// Resets the store so the second game starts again from 5 gold.
		Play.freshStore();
		start(2, 5);
		game.on_click_retreat(null);
		assertEquals(4, gold());
		assertEquals(String.format(game.getString(R.string.retreat_buy), 2), Play.dialogText(R.id.message));
		Play.press(R.id.buttonPossitive);
		assertEquals(2, gold());
		assertTrue(Play.dialogText(R.id.message).startsWith(game.getString(R.string.show_answer)));
	}

	@Test
	public void backAsksBeforeLeaving() {
		start(2, 1);
		Play.back(game);
		assertEquals(game.getString(R.string.ask_exit), Play.dialogText(R.id.message));
		// The negative button dismisses the exit question and the game goes on.
		Play.press(R.id.buttonNegative);
		assertFalse(game.isFinishing());

		Play.back(game);
		Play.press(R.id.buttonPossitive);
		// the retreat: gold 1 goes, no gold for the answer, the game ends
		assertEquals(0, gold());
		assertTrue(game.isFinishing());
	}

	@Test
	public void bannerClickEndsTheGame() {
		start(1, 0);
		game.findViewById(R.id.adView).performClick();
		assertTrue(game.isFinishing());
	}
}
