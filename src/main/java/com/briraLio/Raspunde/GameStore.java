/*
 * Holds the game's lasting state in one shared instance: gold, levels, per-level answer counts,
 * challenge statistics, ad and bonus timing, online ad switches and the ids of questions already
 * shown in each difficulty pack. getInstance builds it once from a Context, reads everything from
 * the default SharedPreferences in loadState, then parses the current level's questions from a raw
 * XML resource. Parsing flags a question as answered when its id is in the shown set of the pack
 * being read, so loadState must run before any questions load. Setters change memory only, and
 * saveToPreferences writes the state back, including the shown sets only when asked.
 */
package com.briraLio.Raspunde;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class GameStore
{
	/**
	 * Set by getInstance on its first call with a non-null Context, or replaced by initialize.
	 */
	private static GameStore instance = null;
	private Context context = null;
	private int gold = 0;
	private int currentLevel = 1;
	private int highestLevel = 1;
	/**
	 * Questions of the current level as parsed by loadQuestions; null after a failed load.
	 */
	private List questions = null;
	private int startsWithoutAds = 0;
	private Calendar lastAdDate = Calendar.getInstance();
	/**
	 * Pack read by the last loadQuestions call, 1, 2, or 3 for any other number; parseQuestion
	 * reads it to pick the shown set.
	 */
	private int loadedLevel = 1;
	private int startsBetweenAds = 2;
	private Calendar lastConfigUpdate = Calendar.getInstance();
	private boolean useAdmob = true;
	private boolean useRevmob = false;
	private boolean useChart = true;
	private int minBetweenAds = 2;
	/**
	 * Keys are ids of easy questions already shown and every value is true, so the map works as an
	 * insertion-ordered set; the medium and hard maps below work the same way.
	 */
	private LinkedHashMap easyShown = null;
	private LinkedHashMap mediumShown = null;
	private LinkedHashMap hardShown = null;
	private int adRotation = 0;
	private boolean facebookBonusTaken = false;
	private Calendar lastBonusDate = Calendar.getInstance();
	/**
	 * Computed in loadState from the last bonus date and never saved.
	 */
	private boolean bonusPending = false;
	private int bonusGained = 0;
	private Calendar firstStartDate = Calendar.getInstance();
	private int totalEasyCorrect = 0;
	private int totalEasy = 0;
	private int totalMediumCorrect = 0;
	private int totalMedium = 0;
	private int totalHardCorrect = 0;
	private int totalHard = 0;
	private int challengeGames = 0;
	private int challengeWins = 0;
	private boolean inChallenge = false;
	/**
	 * Package-visible so ConsentClickListener can set it directly.
	 */
	boolean adConsent = false;
	/**
	 * Limits showConsentDialog to one dialog per instance; not saved.
	 */
	private boolean consentDialogShown = false;
	/**
	 * Copies of the 15 questions chosen by loadChallengeQuestions; null after a parse or read
	 * failure.
	 */
	private List challengeQuestions = null;

	// Singleton pattern, will not allow initialization without a Context
	public static GameStore getInstance(Context context)
	{
		// With a null Context and no instance yet this returns null; once an instance exists,
		// later Contexts are ignored.
		if (context != null && instance == null)
		{
			instance = new GameStore();
			instance.context = context;

			// loadState must come first, because it fills currentLevel and the shown sets that
			// reloadQuestions and parseQuestion read.
			instance.loadState();
			instance.reloadQuestions(instance.currentLevel);
		}
		return instance;
	}

	/**
	 * Called with the parser on a question start tag; it loops while nextTag gives a start tag, so
	 * it stops on the question's end tag.
	 */
	private Question parseQuestion(XmlPullParser pullParser) throws IOException, XmlPullParserException
	{
		Question temp = new Question();

		temp.options = new ArrayList();
		while (pullParser.nextTag() == XmlPullParser.START_TAG)
		{
			if (pullParser.getName().equals("id"))
			{
				try
				{
					// A non-numeric id is reported and the index keeps whatever the Question
					// constructor set.
					temp.index = Integer.parseInt(pullParser.nextText());
				}
				catch (NumberFormatException ex)
				{
					FlurryAgent.onError("LoadQuestion","LoadQuestion",ex);
				}
			}
			else
			if (pullParser.getName().equals("qtext"))
			{
				temp.text = pullParser.nextText();
			}
			else
			if (pullParser.getName().equals("answer"))
			{
				Answer a = parseAnswer(pullParser);
				// An answer whose text equals an earlier one ignoring case is dropped, e.g.
				// "Paris" after "paris".
				if (GameStore.containsAnswer(temp.options, a) == false)
				{
					temp.options.add(a);
				}
			}
		}

		// Determine if this question has been shown before
		int index = temp.index;
		boolean isAnswered = false;

		// The shown set is chosen by the pack being parsed, which loadQuestions records in
		// loadedLevel before parsing. Any pack other than 1 or 2 uses the hard set.
		if (this.loadedLevel == 1)
		{
			isAnswered = easyShown != null ? easyShown.containsKey(index) : false;
		}
		else
			if (this.loadedLevel == 2)
			{
				isAnswered = mediumShown != null ? mediumShown.containsKey(index) : false;
			}
			else
			{
				isAnswered = hardShown != null ? hardShown.containsKey(index) : false;
			}

		temp.answered = isAnswered;
		return temp;
	}

	/**
	 * Joins the keys in insertion order, each followed by ';', so ids 4 and 9 give "4;9;", the
	 * form parseShownSet reads back.
	 */
	private static String mapToString(LinkedHashMap map)
	{
		StringBuilder temp = new StringBuilder();
		Iterator iterator = map.keySet().iterator();
		while (iterator.hasNext())
		{
			int id = ((Integer) iterator.next()).intValue();
			temp.append(id);
			temp.append(";");
		}
		return temp.toString();
	}

	/**
	 * Called when no unused question is left in a level.
	 */
	private void resetQuestions(int pack, List questions)
	{
		Map param = new HashMap();
		param.put("Level", String.valueOf(pack));
		FlurryAgent.logEvent("Game_ResetQuestions", param);

		// Reset all the answers
		for (int n = 0; n < questions.size(); n++)
		{
			Question current = (Question) questions.get(n);
			current.resetAnswers();
		}

		// Reset the already answered questions
		clearShown(pack);

		// Update the list of questions
		if (this.currentLevel == pack)
		{
			this.questions = questions;
		}

		// Update the state on the device
		saveToPreferences(true);
	}

	/**
	 * Matches text ignoring case; a null list or answer counts as not contained.
	 */
	private static boolean containsAnswer(ArrayList options, Answer a)
	{
		if (options != null && a != null)
		{
			Iterator iterator = options.iterator();
			while (iterator.hasNext())
			{
				Answer current = (Answer) iterator.next();
				if (current.text.compareToIgnoreCase(a.text) == 0)
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Reads atext and isCorrect children until the answer's end tag; isCorrect is true only for
	 * the text "true" in any case, and anything else gives false.
	 */
	private static Answer parseAnswer(XmlPullParser pullParser) throws IOException, XmlPullParserException
	{
		Answer temp = new Answer();

		while (pullParser.nextTag() == XmlPullParser.START_TAG)
		{
			if (pullParser.getName().equals("atext"))
			{
				temp.text = pullParser.nextText();
			}
			else
			if (pullParser.getName().equals("isCorrect"))
			{
				temp.correct = Boolean.parseBoolean(pullParser.nextText());
			}
		}
		return temp;
	}


	/**
	 * Replaces any instance with a bare one holding only the Context; unlike getInstance it loads
	 * neither state nor questions.
	 */
	public static void initialize(Context a)
	{
		instance = new GameStore();
		instance.context = a;
	}

	/**
	 * Converts a string with ';' separated values back to a hashmap.
	 *
	 * @param shownSet String to be converted
	 *
	 * @return A hashmap with the values for the set that was converted.
	 */
	private static LinkedHashMap parseShownSet(String shownSet)
	{
		LinkedHashMap temp = new LinkedHashMap();
		if (shownSet != null && shownSet.length() > 0)
		{
			try
			{
				// "4;9;" splits to 4 and 9, since split drops the trailing empty piece; a
				// non-number ends the loop, so "4;x;9" keeps only 4.
				String[] splitted = shownSet.split(";");
				for (int n = 0; n < splitted.length; n++)
				{
					int value = Integer.parseInt(splitted[n]);
					// Duplicate ids are stored once.
					if (temp.containsKey(value) == false)
					{
						temp.put(value, true);
					}
				}
			}
			catch (Exception ex)
			{
				FlurryAgent.onError("LinkedHas", "DisplayedQuestion", ex);
			}
		}
		return temp;
	}

	public static boolean isNetworkAvailable( Context context )
	{
		ConnectivityManager cm =
				(ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// True only when there is an active network and it reports itself connected.
		if ( netInfo != null && netInfo.isConnected() )
		{
			return true;
		}
		return false;
	}

	public static boolean isPremium()
	{
		return false;
	}

	/**
	 * Loads the questions of a level from its raw XML resource.
	 *
	 * @param packageNumber Level to be loaded
	 *
	 * @return The parsed questions
	 */
	private List loadQuestions(int packageNumber) throws IOException, XmlPullParserException
	{
		List toReturn = null;

		XmlPullParserFactory xp = XmlPullParserFactory.newInstance();
		xp.setNamespaceAware(false);
		XmlPullParser pullParser = xp.newPullParser();

		InputStream inputStream = null;
		// Packs 1 and 2 have their own resources; any other number, including 0 or a negative,
		// reads the third and records 3.
		switch (packageNumber)
		{
			case 1:
				inputStream = context.getResources().openRawResource(R.raw.play1);
				// loadedLevel is set before parsing because parseQuestion reads it for every
				// question.
				loadedLevel = 1;
				break;
			case 2:
				inputStream = context.getResources().openRawResource(R.raw.play2);
				loadedLevel = 2;
				break;
			default:
				inputStream = context.getResources().openRawResource(R.raw.play3);
				loadedLevel = 3;
				break;
		}

		if (inputStream != null)
		{
			// The stream is closed whether parsing ends or fails.
			try
			{
				pullParser.setInput(inputStream, null);

				toReturn = new LinkedList();

				// Parse from top to bottom
				int event = pullParser.getEventType();

				// A failure inside one question is reported and that question skipped; errors from
				// this outer loop's parser calls go to the caller.
				while (event != XmlPullParser.END_DOCUMENT)
				{
					if (pullParser.nextTag() == XmlPullParser.START_TAG)
					{
						if (pullParser.getName().equals("question"))
						{
							try
							{
								// parseQuestion leaves the parser on the question's end tag, and
								// the next() below moves past it.
								toReturn.add(parseQuestion(pullParser));
							}
							catch (Exception ex)
							{
								FlurryAgent.onError("LoadQuestion","LoadQuestion",ex);
							}
						}
					}
					event = pullParser.next();
				}
			}
			finally
			{
				inputStream.close();
			}
		}

		return toReturn;
	}

	// Loads 5 unused questions from each of the 3 levels.
	public final void loadChallengeQuestions()
	{
		// An existing list is cleared and refilled rather than replaced, so a reference taken from
		// getChallengeQuestions sees the new contents.
		if (challengeQuestions == null)
		{
			challengeQuestions = new LinkedList();
		}
		else
		{
			challengeQuestions.clear();
		}

		// Packs are taken in order 1, 2, 3, easy first, and each is parsed fresh, so its answered
		// flags come from the stored shown sets.
		for (int n = 1; n <= 3; n++)
		{
			try
			{
				List temp = loadQuestions(n);
				for (int m = 0; m < 5; m++)
				{
					int index = QuestionPicker.pickUnusedIndex(temp);
					if (index < 0)
					{
						// When no index is found, the pack is reset and saved, then picked from
						// again.
						resetQuestions(n, temp);
						index = QuestionPicker.pickUnusedIndex(temp);
					}
					// The challenge list gets a copy, and the original in the local list is
					// flagged answered so later picks in this pack see it as used; the shown set
					// is not updated here.
					challengeQuestions.add(new Question((Question) temp.get(index)));
					((Question) temp.get(index)).answered = true;
				}
			}
			catch (XmlPullParserException ex)
			{
				FlurryAgent.onError("LoadChalangeQuestion","LoadChalangeQuestion",ex);
				// The list is dropped and the remaining packs skipped, so getChallengeQuestions
				// returns null even if earlier packs succeeded.
				challengeQuestions = null;
				break;
			}
			catch (IOException ex)
			{
				FlurryAgent.onError("LoadChalangeQuestion","LoadChalangeQuestion",ex);
				challengeQuestions = null;
				break;
			}
		}
	}

	public final boolean isConsentGiven()
	{
		return adConsent;
	}

	public final void showConsentDialog()
	{
		// Shown at most once per instance and only while consent is missing.
		if (adConsent == false && consentDialogShown == false)
		{
			consentDialogShown = true;
			// Building an AlertDialog needs a Context that can host a window, so this relies on
			// the Context given to getInstance.
			final TextView message = new TextView(context);
			final SpannableString s = new SpannableString(context.getResources().getString(R.string.consent_text));
			// Linkify with LinkMovementMethod makes web addresses in the consent text tappable.
			Linkify.addLinks(s, Linkify.WEB_URLS);
			message.setText(s);
			message.setMovementMethod(LinkMovementMethod.getInstance());
			String title = "Consent";
			// The dialog cannot be cancelled, so it closes only through OK, whose listener records
			// consent and saves.
			AlertDialog.Builder builder = new AlertDialog.Builder(context)
			.setTitle(title)
			.setCancelable(false)
			.setView(message)
			.setNeutralButton("OK", new ConsentClickListener(this));
			builder.show();
		}
	}

	public final void setChallengeWins(int value)
	{
		challengeWins = value;
	}

	public final void recordAnswer(int questionPack, int questionIndex)
	{
		// Counts the answer for its pack and adds the id to that pack's shown set once; any pack
		// other than 1 or 2 counts as hard, as in parseQuestion. Nothing is stored until
		// saveToPreferences(true).
		if (questionPack == 1)
		{
			totalEasy++;
			if (easyShown != null)
			{
				if (easyShown.containsKey(questionIndex) == false)
				{
					easyShown.put(questionIndex, true);
				}
			}
		}
		else
		if (questionPack == 2)
		{
			totalMedium++;
			if (mediumShown != null)
			{
				if (mediumShown.containsKey(questionIndex) == false)
				{
					mediumShown.put(questionIndex, true);
				}
			}
		}
		else
		{
			totalHard++;
			if (hardShown != null)
			{
				if (hardShown.containsKey(questionIndex) == false)
				{
					hardShown.put(questionIndex, true);
				}
			}
		}
	}

	/**
	 * Expects at least five ';' fields: the admob, revmob and chart switches, where "0" means off
	 * and any other text on, then integers for minBetweenAds and startsBetweenAds, e.g.
	 * "1;0;1;3;2".
	 */
	public void loadOnlineConfig(String config)
	{
		boolean valid = true;
		if (config != null && config.length() > 0)
		{
			String parts[] = new String[30];
			try
			{
				parts = config.split(";");
			}
			catch (Exception ex)
			{
			}

			if(parts.length < 5) {
				valid = false;
				FlurryAgent.onError("1", "OnlineConfig", "less 5");
			}

			if (valid)
			{
				// The switches are set before the integers are parsed, so a bad number keeps the
				// new switches in memory but skips the timestamp and the save.
				useAdmob = parts[0].contentEquals("0") ? false : true;

				useRevmob = parts[1].contentEquals("0") ? false : true;

				useChart = parts[2].contentEquals("0") ? false : true;
			}

			if (valid)
			{
				try
				{
					minBetweenAds = Integer.parseInt(parts[3]);
					startsBetweenAds = Integer.parseInt(parts[4]);
				}
				catch (Exception ex)
				{
					valid = false;
					FlurryAgent.onError("2", "OnlineConfig", ex);
				}
			}

			if (valid)
			{
				// The new timestamp makes isLastUpdateOlderThanDay false until a day has passed.
				lastConfigUpdate = Calendar.getInstance();

				// Update the local state
				saveToPreferences(false);
			}
		}
	}

	public void setQuestions(List val)
	{
		questions = val;
	}

	public final void setInChallenge(boolean val)
	{
		inChallenge = val;
	}

	public boolean isAdmobEnabled()
	{
		return useAdmob;
	}

	public final void setChallengeGames(int value)
	{
		challengeGames = value;
	}

	public final void saveToPreferences(boolean saveQuestions)
	{
		// Writes each stored field under the keys loadState reads; commit writes synchronously.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("AD_CONSENT", adConsent);
		editor.putInt("GOLD", gold);
		editor.putInt("CLEVEL", currentLevel);
		editor.putInt("HLEVEL", highestLevel);
		editor.putInt("STARTS_WITHOUT_ADS", startsWithoutAds);
		editor.putBoolean("FACEBOOK_BONUS_TAKEN", facebookBonusTaken);
		editor.putInt("BONUS_GAINED", bonusGained);
		editor.putInt("AD_ROTATION", adRotation);


		editor.putInt("TOTAL_EASY", totalEasy);
		editor.putInt("TOTAL_MEDIUM", totalMedium);
		editor.putInt("TOTAL_HARD", totalHard);
		editor.putInt("TOTAL_EASY_CORRECT", totalEasyCorrect);
		editor.putInt("TOTAL_MEDIUM_CORRECT", totalMediumCorrect);
		editor.putInt("TOTAL_HARD_CORRECT", totalHardCorrect);

		// Challenge games played
		editor.putInt("TOTAL_CHALLENGE_GAMES", challengeGames);
		editor.putInt("TOTAL_CHALLENGE_GAMES_WINS", challengeWins);

		// Save the last time an ad was displayed
		{
			// A time is written only when positive, so a failed read keeps the previously stored
			// value; the blocks below do the same.
			long lastAdTime = 0;
			try
			{
				lastAdTime = lastAdDate.getTimeInMillis();
			}
			catch (Exception ex)
			{
			}

			if (lastAdTime > 0)
			{
				editor.putLong("LAST_ADD_DATE", lastAdTime);
			}
		}


		editor.putBoolean("USE_ADMOB", useAdmob);
		editor.putBoolean("USE_REVMOB", useRevmob);
		editor.putBoolean("USE_CHART", useChart);

		editor.putInt("MIN_BTW_AD", minBetweenAds);
		editor.putInt("STARTS_BTW_AD", startsBetweenAds);

		// Save the last time the online config was updated
		{
			long lastUpdateDate = 0;
			try
			{
				lastUpdateDate = lastConfigUpdate.getTimeInMillis();
			}
			catch (Exception ex)
			{
			}

			if (lastUpdateDate > 0)
			{
				editor.putLong("LAST_UPDATE_CONFIGONLINE", lastUpdateDate);
			}
		}

		// Save the last time a bonus was given
		{
			long lastDate = 0;
			try
			{
				lastDate = lastBonusDate.getTimeInMillis();
			}
			catch (Exception ex)
			{
			}

			if (lastDate > 0)
			{
				editor.putLong("LAST_BONUS_DATE", lastDate);
			}
		}
		{
			long date = 0;
			try
			{
				date = firstStartDate.getTimeInMillis();
			}
			catch (Exception ex)
			{
			}

			if (date > 0)
			{
				editor.putLong("FIRST_START_DATE", date);
			}
		}

		// With false the stored shown sets stay as they were; with true, ids 4 and 9 are stored as
		// "4;9;".
		if (saveQuestions)
		{
			editor.putString("QUESTIONS_ALREADY_SHOWN_EASY", GameStore.mapToString(easyShown));
			editor.putString("QUESTIONS_ALREADY_SHOWN_MEDIUM", GameStore.mapToString(mediumShown));
			editor.putString("QUESTIONS_ALREADY_SHOWN_HARD", GameStore.mapToString(hardShown));
		}

		editor.commit();
	}

	public boolean isChartEnabled()
	{
		return useChart;
	}

	/**
	 * Returns the number of questions answered in a level.
	 *
	 * @return The number of answered questions from the level.
	 */
	public final int getTotalByLevel(int level)
	{
		// Levels other than 1 to 3 give 0.
		int total = 0;

		switch (level)
		{
			case 1:
				total = totalEasy;
				break;
			case 2:
				total = totalMedium;
				break;
			case 3:
				total = totalHard;
				break;
		}

		return total;
	}

	public boolean isFacebookBonusTaken()
	{
		return facebookBonusTaken;
	}

	/**
	 * Returns the number of correct answers for the specified level.
	 *
	 * @param level The level that we want the number of correct answers from, 4 means all
	 *
	 * @return The number of correct answers for a level
	 */
	public final int getCorrectCount(int level)
	{
		// Level 4 sums the three counts; any other number gives 0.
		int toReturn = 0;
		switch (level)
		{
			case 1:
				toReturn = totalEasyCorrect;
				break;
			case 2:
				toReturn = totalMediumCorrect;
				break;
			case 3:
				toReturn = totalHardCorrect;
				break;
			case 4:
				toReturn = totalEasyCorrect + totalMediumCorrect + totalHardCorrect;
				break;
		}
		return toReturn;
	}

	public int getBonusGained()
	{
		return bonusGained;
	}

	public void setAdRotation(int val)
	{
		adRotation = val;
	}

	public int getStartsBetweenAds()
	{
		return startsBetweenAds;
	}

	/**
	 * Increments the number of correct answers for a level.
	 *
	 * @param level The level, 1 easy, 2 medium and 3 hard
	 */
	public final void incrementCorrect(int level)
	{
		// Levels other than 1 to 3 are ignored.
		switch (level)
		{
			case 1:
				totalEasyCorrect++;
				break;
			case 2:
				totalMediumCorrect++;
				break;
			case 3:
				totalHardCorrect++;
				break;
		}
	}

	public int getStartsWithoutAds()
	{
		return startsWithoutAds;
	}

	public void setBonusGained(int val)
	{
		bonusGained = val;
	}

	public int getAdRotation()
	{
		return adRotation;
	}

	/**
	 * Removes all the questions shown for a specific pack.
	 */
	public void clearShown(int pack)
	{
		// Any pack other than 1 or 2 clears the hard set.
		if (pack == 1)
		{
			easyShown.clear();
		}
		else
		if (pack == 2)
		{
			mediumShown.clear();
		}
		else
		{
			hardShown.clear();
		}
	}

	public void setGold(int val)
	{
		gold = val;
	}

	public final boolean isInChallenge()
	{
		return inChallenge;
	}

	public final int getChallengeWins()
	{
		return challengeWins;
	}

	public void setCurrentLevel(int val)
	{
		currentLevel = val;
	}

	public final int getGold()
	{
		return gold;
	}

	public void setHighestLevel(int val)
	{
		highestLevel = val;
	}

	public int getCurrentLevel()
	{
		return currentLevel;
	}

	public void setStartsWithoutAds(int val)
	{
		startsWithoutAds = val;
	}

	public int getHighestLevel()
	{
		return highestLevel;
	}

	public boolean isLastAdOlderThan(int minutes)
	{
		// Compares against now minus the given minutes; with 2 this is true only when the last ad
		// is strictly more than two minutes old.
		Calendar d = Calendar.getInstance();
		d.add(Calendar.MINUTE, (-1) * minutes);
		return lastAdDate.before(d);
	}

	public final int getChallengeGames()
	{
		return challengeGames;
	}

	public void reloadQuestions(int level)
	{
		try
		{
			// loadQuestions also sets loadedLevel to the pack it read; on failure questions
			// becomes null, so getQuestions callers must handle null.
			questions = loadQuestions(level);
		}
		catch (Exception ex)
		{
			FlurryAgent.onError("LoadQuestion", "LoadQuestion", ex);
			questions = null;
		}
	}

	public int getLoadedLevel()
	{
		return loadedLevel;
	}

	public int getMinBetweenAds()
	{
		return minBetweenAds;
	}

	public List getQuestions()
	{
		return questions;
	}

	public List getChallengeQuestions()
	{
		return challengeQuestions;
	}

	public final Calendar getLastBonusDate()
	{
		return lastBonusDate;
	}

	public void clearBonusPending()
	{
		bonusPending = false;
	}

	public void setFacebookBonusTaken()
	{
		facebookBonusTaken = true;
	}

	public void updateLastAdDate()
	{
		// Kept in memory until the next saveToPreferences.
		lastAdDate = Calendar.getInstance();
	}

	public void updateLastBonusDate()
	{
		lastBonusDate = Calendar.getInstance();
	}

	public boolean isLastUpdateOlderThanDay()
	{
		// True when the last config update is strictly more than one calendar day before now.
		Calendar d = Calendar.getInstance();
		d.add(Calendar.DAY_OF_MONTH, (-1));
		return lastConfigUpdate.before(d);
	}

	public final boolean isBonusPending()
	{
		return bonusPending;
	}

	/**
	 * Loads the GameStore state when the application is initialized.
	 */
	public final void loadState()
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

		// Defaults match a first run: no consent, no gold, level 1 and zero counters.
		adConsent = pref.getBoolean("AD_CONSENT", false);
		gold = pref.getInt("GOLD", 0);
		currentLevel = pref.getInt("CLEVEL", 1);
		highestLevel = pref.getInt("HLEVEL", 1);
		startsWithoutAds = pref.getInt("STARTS_WITHOUT_ADS", 0);
		adRotation = pref.getInt("AD_ROTATION", 0);

		totalEasy = pref.getInt("TOTAL_EASY", 0);
		totalMedium = pref.getInt("TOTAL_MEDIUM", 0);
		totalHard = pref.getInt("TOTAL_HARD", 0);
		totalEasyCorrect = pref.getInt("TOTAL_EASY_CORRECT", 0);
		totalMediumCorrect = pref.getInt("TOTAL_MEDIUM_CORRECT", 0);
		totalHardCorrect = pref.getInt("TOTAL_HARD_CORRECT", 0);

		long temp = pref.getLong("LAST_ADD_DATE", 0);
		// With no stored ad time, the last ad is placed a month back, so isLastAdOlderThan is
		// true for any shorter gap.
		if (temp > 0)
		{
			lastAdDate.setTimeInMillis(temp);
		}
		else
		{
			lastAdDate.add(Calendar.MONTH, (-1));
		}

		useAdmob = pref.getBoolean("USE_ADMOB", true);
		useRevmob = pref.getBoolean("USE_REVMOB", true);
		useChart = pref.getBoolean("USE_CHART", true);

		minBetweenAds = pref.getInt("MIN_BTW_AD", 2);
		startsBetweenAds = pref.getInt("STARTS_BTW_AD",2);

		facebookBonusTaken = pref.getBoolean("FACEBOOK_BONUS_TAKEN", false);

		bonusGained = pref.getInt("BONUS_GAINED", 0);

		challengeGames = pref.getInt("TOTAL_CHALLENGE_GAMES", 0);
		challengeWins = pref.getInt("TOTAL_CHALLENGE_GAMES_WINS", challengeWins);

		// As with the ad time, a missing config time is put a month back, so
		// isLastUpdateOlderThanDay returns true.
		long tempDate = pref.getLong("LAST_UPDATE_CONFIGONLINE", 0);
		if (tempDate > 0)
		{
			lastConfigUpdate.setTimeInMillis(tempDate);
		}
		else
		{
			lastConfigUpdate.add(Calendar.MONTH, (-1));
		}

		// A missing bonus date is put a month back, which leaves bonusPending true below.
		tempDate = pref.getLong("LAST_BONUS_DATE", 0);
		if (tempDate > 0)
		{
			lastBonusDate.setTimeInMillis(tempDate);
		}
		else
		{
			lastBonusDate.add(Calendar.MONTH, (-1));
		}

		// With no stored value the field keeps the time this instance was created, and the next
		// save stores it.
		tempDate = pref.getLong("FIRST_START_DATE", 0);
		if (tempDate > 0)
		{
			firstStartDate.setTimeInMillis(tempDate);
		}
		// Missing keys give empty strings, which parseShownSet turns into empty sets.
		easyShown = GameStore.parseShownSet(pref.getString("QUESTIONS_ALREADY_SHOWN_EASY", ""));
		mediumShown = GameStore.parseShownSet(pref.getString("QUESTIONS_ALREADY_SHOWN_MEDIUM", ""));
		hardShown = GameStore.parseShownSet(pref.getString("QUESTIONS_ALREADY_SHOWN_HARD", ""));

		{
			// A bonus stays pending unless the last bonus is on today's date or later; e.g. last
			// day 40 and today day 41 of one year keeps it pending, day 41 for both clears it, and
			// a later day or year also clears it and logs a BonusError event.
			bonusPending = true;
			{
				Calendar today = Calendar.getInstance();
				int currentYear = today.get(Calendar.YEAR);
				int lastYear = lastBonusDate.get(Calendar.YEAR);
				int currentDay = today.get(Calendar.DAY_OF_YEAR);
				int lastDay = lastBonusDate.get(Calendar.DAY_OF_YEAR);

				boolean setErrorBonus = false;
				if (lastYear == currentYear)
				{
					if (lastDay >= currentDay)
					{
						if (lastDay > currentDay)
						{
							setErrorBonus = true;
						}
						bonusPending = false;
					}
				}
				else
				{
					if (lastYear >= currentYear)
					{
						bonusPending = false;
						setErrorBonus = true;
					}
				}
				if (setErrorBonus == true)
				{
					Map param = new HashMap();

					param.put("lastDay", String.valueOf(lastDay));
					param.put("currentDay", String.valueOf(currentDay));

					param.put("lastYear", String.valueOf(lastYear));
					param.put("currentYear", String.valueOf(currentYear));

					param.put("numberOfBonusses", String.valueOf(bonusGained));
					FlurryAgent.logEvent("BonusError", param);
				}
			}
		}
	}
}
