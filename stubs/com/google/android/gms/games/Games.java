package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Google Play Games, which no registry here serves. The leaderboards keep the best
 * score sent for each leaderboard id, the achievements keep the unlocked ids, and both lists open
 * as intents that name what they hold.
 */
public final class Games {
	private Games() {}

	public static final class Leaderboards {
		private static final Map<String, Long> best = new HashMap<String, Long>();

		private Leaderboards() {}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Long kept = best.get(leaderboardId);
			if (kept == null || score > kept) {
				best.put(leaderboardId, score);
			}
			Log.i("PlayGames", "score " + leaderboardId + " " + score + ", best " + best.get(leaderboardId));
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS").putExtra("scores", best.toString());
		}
	}

	public static final class Achievements {
		private static final Set<String> unlocked = new HashSet<String>();

		private Achievements() {}

		public static void unlock(GoogleApiClient client, String achievementId) {
			unlocked.add(achievementId);
			Log.i("PlayGames", "achievement " + achievementId);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS").putExtra("unlocked", unlocked.toString());
		}
	}
}
