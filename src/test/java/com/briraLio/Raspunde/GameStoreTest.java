/*
 * Tests GameStore, taken from getInstance on the Robolectric application, against the default
 * shared preferences it saves to. Each test starts after Play.freshStore(), and tests call it
 * again before a step that must read preferences written straight into the editor or through
 * Play.savePref. The cases cover parsing of the online config, storage of shown questions, the
 * question packs, challenge loading and the daily bonus.
 */
package com.briraLio.Raspunde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameStoreTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		Play.freshStore();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static GameStore store() {
		return GameStore.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Only two fields, so nothing changes: ads stay enabled and the last update still counts as
	 * older than a day.
	 */
	@Test
	public void onlineConfigNeedsFiveFieldsAndSavesOnlyWhenAllParse() {
		store().loadOnlineConfig("1;1");
		assertTrue(store().isAdmobEnabled());
		assertTrue(store().isLastUpdateOlderThanDay());

		// The fourth field "x" does not parse, so nothing is applied or saved: chart stays off,
		// the minimum between ads stays 2, and USE_CHART is never written.
		store().loadOnlineConfig("1;0;0;x;3");
		assertFalse(store().isChartEnabled());
		assertEquals(2, store().getMinBetweenAds());
		assertTrue(store().isLastUpdateOlderThanDay());
		assertFalse(prefs.contains("USE_CHART"));

		// All five parse. The first field turns ads off, the third turns chart on, and the fourth
		// and fifth are saved as MIN_BTW_AD 9 and STARTS_BTW_AD 3. The update time becomes recent.
		store().loadOnlineConfig("0;0;1;9;3");
		assertFalse(store().isAdmobEnabled());
		assertTrue(store().isChartEnabled());
		assertEquals(9, prefs.getInt("MIN_BTW_AD", 0));
		assertEquals(3, prefs.getInt("STARTS_BTW_AD", 0));
		assertFalse(store().isLastUpdateOlderThanDay());
	}

	@Test
	public void shownQuestionsAreKeptAcrossStartsUpToABadEntry() throws Exception {
		// Question 104 answered twice counts as two answers at level 1 but is saved only once, as
		// "104;".
		store().recordAnswer(1, 104);
		store().recordAnswer(1, 104);
		assertEquals(2, store().getTotalByLevel(1));
		store().saveToPreferences(true);
		assertEquals("104;", prefs.getString("QUESTIONS_ALREADY_SHOWN_EASY", ""));

		// Reading stops at the bad entry "x", so 102 is loaded as answered and 103, which comes
		// after it, is not.
		prefs.edit().putString("QUESTIONS_ALREADY_SHOWN_EASY", "102;x;103;").commit();
		Play.freshStore();
		Set<Integer> answered = new HashSet<Integer>();
		for (Object q : store().getQuestions()) {
			if (((Question) q).answered) {
				answered.add(((Question) q).index);
			}
		}
		assertEquals(Set.of(102), answered);
	}

	/**
	 * For levels 1 to 3, each pack holds at least 8 questions with distinct indexes and non-empty
	 * text, and each question has four options with exactly one correct.
	 */
	@Test
	public void everyPackHoldsDistinctQuestionsWithOneCorrectAnswerOfFour() {
		for (int level = 1; level <= 3; level++) {
			store().reloadQuestions(level);
			List<?> questions = store().getQuestions();
			assertTrue(questions.size() >= 8);
			Set<Integer> ids = new HashSet<Integer>();
			for (Object o : questions) {
				Question q = (Question) o;
				assertTrue(ids.add(q.index));
				assertFalse(q.text.isEmpty());
				assertEquals(4, q.options.size());
				int correct = 0;
				for (Answer a : q.options) {
					correct += a.correct ? 1 : 0;
				}
				assertEquals(1, correct);
			}
		}
	}

	@Test
	public void challengeStartsAnExhaustedPackOver() {
		// played at medium, the easy pack is still judged by the easy questions shown
		Play.savePref("CLEVEL", 2);
		// Every easy question is already shown, so loading a challenge starts the easy pack over:
		// 15 questions, the first from level 1 (index / 100 == 1), and the easy shown-list is
		// saved as empty.
		Play.allEasyShown();
		store().loadChallengeQuestions();
		List<?> questions = store().getChallengeQuestions();
		assertEquals(15, questions.size());
		assertEquals(1, ((Question) questions.get(0)).index / 100);
		assertEquals("", prefs.getString("QUESTIONS_ALREADY_SHOWN_EASY", null));
	}

	/**
	 * A bonus date of yesterday makes the bonus pending. The current time does not, and neither
	 * does a date one year ahead.
	 */
	@Test
	public void dailyBonusIsPendingOnceADay() throws Exception {
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		Play.savePref("LAST_BONUS_DATE", yesterday.getTimeInMillis());
		assertTrue(store().isBonusPending());

		Play.freshStore();
		Play.savePref("LAST_BONUS_DATE", System.currentTimeMillis());
		assertFalse(store().isBonusPending());

		Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);
		Play.freshStore();
		Play.savePref("LAST_BONUS_DATE", nextYear.getTimeInMillis());
		assertFalse(store().isBonusPending());
	}
}
