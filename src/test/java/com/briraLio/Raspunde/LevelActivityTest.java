/*
 * Tests LevelActivity through start(gold, highest), which stores the gold, the highest unlocked
 * level and current level 1, then sets up the screen. A locked level costs 200 for medium and 500
 * for hard. It is bought only when it is the next level and the gold covers the price; otherwise a
 * toast names the price. Tapping an unlocked level makes it current, loads its questions, starts
 * GameActivity and finishes this screen.
 */
package com.briraLio.Raspunde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {
	@Before
	public void setUp() throws Exception {
		Play.freshStore();
	}

	private LevelActivity start(int gold, int highest) {
		Play.savePref("GOLD", gold);
		Play.savePref("HLEVEL", highest);
		Play.savePref("CLEVEL", 1);
		return Robolectric.buildActivity(LevelActivity.class).setup().get();
	}

	@Test
	public void mediumIsBoughtForTwoHundredThenPlayed() {
		// 250 gold buys medium: 250 − 200 leaves 50, the highest level becomes 2, and the screen
		// stays open.
		LevelActivity levels = start(250, 1);
		assertEquals("250", Play.text(levels, R.id.textGold));
		// The current level's button, easy here, is marked by white text.
		assertEquals(Color.WHITE, ((Button) levels.findViewById(R.id.buttonEasy)).getCurrentTextColor());

		levels.findViewById(R.id.buttonMedium).performClick();
		assertEquals("50", Play.text(levels, R.id.textGold));
		assertEquals(2, GameStore.getInstance(levels).getHighestLevel());
		assertFalse(levels.isFinishing());

		levels.findViewById(R.id.buttonMedium).performClick();
		Play.run(100);
		assertEquals(2, GameStore.getInstance(levels).getCurrentLevel());
		assertEquals(2, GameStore.getInstance(levels).getLoadedLevel());
		assertEquals(GameActivity.class, Play.started(levels));
		assertTrue(levels.isFinishing());
	}

	@Test
	public void lockedLevelsWarnWithoutGoldAndHardNeedsMediumFirst() throws Exception {
		// With only easy unlocked, hard cannot be bought even with 600 gold. The toast names 500
		// and no gold is taken.
		LevelActivity levels = start(600, 1);
		levels.findViewById(R.id.buttonHard).performClick();
		assertEquals(String.format(levels.getString(R.string.warning_unlock), 500), ShadowToast.getTextOfLatestToast());
		assertEquals(600, GameStore.getInstance(levels).getGold());

		Play.freshStore();
		// With medium unlocked, hard costs 500: 600 − 500 leaves 100 and the highest level becomes
		// 3. Medium can then be chosen for free.
		levels = start(600, 2);
		levels.findViewById(R.id.buttonHard).performClick();
		assertEquals(100, GameStore.getInstance(levels).getGold());
		assertEquals(3, GameStore.getInstance(levels).getHighestLevel());
		levels.findViewById(R.id.buttonMedium).performClick();
		assertEquals(2, GameStore.getInstance(levels).getCurrentLevel());

		Play.freshStore();
		// 100 gold is short of 200, so the toast names 200 and medium stays locked.
		levels = start(100, 1);
		levels.findViewById(R.id.buttonMedium).performClick();
		assertEquals(String.format(levels.getString(R.string.warning_unlock), 200), ShadowToast.getTextOfLatestToast());
		assertEquals(1, GameStore.getInstance(levels).getHighestLevel());
	}

	@Test
	public void afterAChallengeHardStartsWithHardQuestions() {
		// A challenge is set up as running. Choosing hard ends it and reloads the questions, all
		// from level 3 (index / 100 == 3).
		LevelActivity levels = start(0, 3);
		GameStore store = GameStore.getInstance(levels);
		store.loadChallengeQuestions();
		store.setInChallenge(true);
		levels.findViewById(R.id.buttonHard).performClick();
		Play.run(100);
		assertEquals(GameActivity.class, Play.started(levels));
		assertFalse(store.isInChallenge());
		for (Object question : store.getQuestions()) {
			assertEquals(3, ((Question) question).index / 100);
		}
	}

	@Test
	public void tapOnTheCurrentLevelStartsIt() {
		// The current level starts at once with no gold needed, and the high-score button opens
		// HighScoreActivity.
		LevelActivity levels = start(0, 1);
		levels.findViewById(R.id.buttonEasy).performClick();
		assertEquals(GameActivity.class, Play.started(levels));
		assertTrue(levels.isFinishing());

		levels.findViewById(R.id.buttonHighScore).performClick();
		assertEquals(HighScoreActivity.class, Play.started(levels));
	}
}
