/*
 * Runs a timed multiple-choice challenge in which each correct answer adds gold, rising with the
 * question's 0-based position, until the run ends in one of three ways: a wrong answer or timeout,
 * which bank at most 10 gold; a retreat, which banks all of it; or 100 gold. Questions come from
 * the GameStore singleton, which also holds persisted gold, answer statistics and ad timing. Four
 * answer buttons are shared state: showQuestion fills them and records the correct button in
 * correctAnswer, and the click handlers, hints and the correct-answer blink all read that value.
 * Listener objects built with this activity receive the animation and dialog callbacks.
 * Interstitial ads are requested between questions, alternating between AdMob and Chartboost.
 */
package com.briraLio.Raspunde;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameChallengeActivity extends Activity {

	/**
	 * Raw list of Question objects loaded in onCreate; it stays null if loading throws, and then
	 * no round is started.
	 */
	List questions = null;
	/**
	 * 0-based position of the current question, which also sets its level and reward; reset to 0
	 * when a run ends, and -1 is treated as no question.
	 */
	int questionIndex = 0;
	/**
	 * 1-based position of the button holding the correct answer (1 = A … 4 = D), set by
	 * showQuestion; -1 until the first question is shown.
	 */
	int correctAnswer = -1;
	/**
	 * The shown question's own index field, used only as an analytics parameter.
	 */
	int questionId = 0;
	Animation verticalAnim = null;
	Animation translateOutAnim = null;
	Animation translateInAnim = null;
	private Animation wrongAnim = null;
	Animation counterAnim = null;
	/**
	 * Created once in onStart; the hint and retreat handlers ignore clicks unless it is running.
	 */
	ChallengeTimer timer = null;
	private BlinkTimer correctAnimator = null;
	/**
	 * Hints used over the whole run; once it reaches 3, the hint button stays disabled.
	 */
	int hintsUsed = 0;
	/**
	 * Hints used on the current question; showQuestion resets it, and the button disables after
	 * the second.
	 */
	int hintsForQuestion = 0;
	AdManager adManager = null;
	private AdView adView = null;
	DialogManager dialog = null;
	/**
	 * Text of the correct answer, kept for the paid show-answer dialog.
	 */
	String answerText = "";
	Bitmap timerOnBitmap = null;
	Bitmap timerOffBitmap = null;
	/**
	 * Gold earned in this run; it is added to the stored total only when the run ends.
	 */
	int gold = 0;
	/**
	 * Set when an ad request or Chartboost caching starts; while true, maybeShowAd makes no new
	 * request.
	 */
	boolean adPending = false;
	/**
	 * True while a Chartboost interstitial is already cached and waiting for showCorrectAnswer to
	 * display it.
	 */
	boolean interstitialReady = false; 


	/**
	 * Each listener is created once with this activity; the animation ones are attached in
	 * onCreate or on a wrong click, and the click ones are handed to buttons and dialogs.
	 */
	private FinishListener bannerListener = new ChallengeFinishListener(this);
	private ResultListener interstitialListener = new ChallengeAdListener(this); 
	private View.OnClickListener answerClickListener = new AnswerClickListener(this);
	private Animation.AnimationListener wrongAnimListener = new QuestionOutAnimationListener(this);
	private Animation.AnimationListener translateInListener = new AnswerInAnimationListener(this);
	private Animation.AnimationListener translateOutListener = new TimerAnimationListener(this);
	private Animation.AnimationListener verticalListener = new NextQuestionAnimationListener(this);
	private View.OnClickListener exitListener = new RetreatClickListener(this);
	private View.OnClickListener victoryListener = new NextQuestionClickListener(this);
	View.OnClickListener gameOverListener = new ChallengeClickListener(this);
	View.OnClickListener showAnswerListener = new ExitDialogClickListener(this);
	
	
	/**
	 * Inclusive on both ends: (1, 4) gives nextInt(4), which is 0..3, plus 1, so 1..4; needs max
	 * >= min, or nextInt gets a bound of 0 or less and throws.
	 */
	private static int randomBetween(int min, int max)
	{
		Random random = new Random();

		return random.nextInt(max - min + 1) + min;
	}
	
	/**
	 * Maps the 0-based index to a level: 0–4 is level 1, 5–9 is level 2, 10 and above is level 3.
	 */
	private static int levelForQuestion(int index)
	{
		if(index > 9)
			return 3;
		
		if(index > 4)
			return 2;
		
		return 1;
	}
	
	/**
	 * Rewards are 2 for indexes 0–4, 6 for 5–9, 10 for 10–13 and 20 from 14, so fifteen correct
	 * answers total 10 + 30 + 40 + 20 = 100, the winning amount checked in onCorrectAnswer.
	 */
	private static int rewardForQuestion(int index)
	{				
		int reward = 2;
		int qLevel = levelForQuestion(index);
		
		switch(qLevel)
		{
		case 2:
			reward = 6;
			break;
		case 3:
			if(index < 14)
				reward = 10;			
			else
				reward = 20;
			break;
		default:
			break;
		}
		
		return reward;
	}

	/**
	 * The cast assumes the clicked view is a Button; a null view is logged with the answer text
	 * "empty".
	 */
	private void logAnswer(View answer, boolean isCorrect)
	{
		Button button = (Button) answer;
		String buttonText = (button != null) ? button.getText().toString() : "empty";
		Map<String, String> logParams = new HashMap<String, String>();
		logParams.put("QuestionId", String.valueOf(questionId));
		logParams.put("Answer", buttonText);
		
		if(isCorrect)
			FlurryAgent.logEvent("Game_ClickChallengeCorrect", logParams);
		else
			FlurryAgent.logEvent("Game_ClickChallengeWrong", logParams);
	}
	
	/**
	 * Starts one shared Animation instance on all four answer buttons, so they move together.
	 */
	private void animateAnswerButtons(Animation anim)
	{
		Button answerAButton = (Button)findViewById(R.id.answerAButton);
		Button answerBButton = (Button)findViewById(R.id.answerBButton);
		Button answerCButton = (Button)findViewById(R.id.answerCButton);
		Button answerDButton = (Button)findViewById(R.id.answerDButton);

		answerAButton.startAnimation(anim);
		answerBButton.startAnimation(anim);
		answerCButton.startAnimation(anim);
		answerDButton.startAnimation(anim);
	}

	/**
	 * Posts the button animation to the UI thread, so it can be called from outside it, such as
	 * from a timer.
	 */
	final void loadQuestion(final Animation anim)
	{
		runOnUiThread(() -> animateAnswerButtons(anim));
	}

	/**
	 * Static entry for helper classes that cannot reach the private animateAnswerButtons.
	 */
	static void startButtonAnimation(GameChallengeActivity activity, Animation anim)
	{
		activity.animateAnswerButtons(anim);
	}

	/**
	 * Fills the screen for questions.get(questionIndex): header, answer buttons, correctAnswer,
	 * answerText and hint counter; it also marks the question and its four used options, and
	 * records the question in GameStore.
	 */
	static void showQuestion(GameChallengeActivity activity)
	{
		// While interstitialReady is set, the cached interstitial waits for showCorrectAnswer, so no
		// new request is made.
		if(GameStore.getInstance(activity).isLastAdOlderThan(GameStore.getInstance(activity).getMinBetweenAds()) && !activity.interstitialReady)
			activity.maybeShowAd();

		// When the index is out of range, only a Game_NoQuestions event is logged and the screen
		// is left unchanged.
		TextView questionText = (TextView)activity.findViewById(R.id.questionTextView);

		if(activity.questionIndex != -1 && activity.questionIndex <= activity.questions.size() - 1)
		{
			Question question = (Question) activity.questions.get(activity.questionIndex);
			question.answered = true;

			questionText.setText(String.valueOf(activity.questionIndex + 1) + "/" + String.valueOf(activity.questions.size()) + "\n" + question.text);

			activity.questionId = question.index;
			GameStore.getInstance(activity).recordAnswer(levelForQuestion(activity.questionIndex), question.index);

			Map<String, String> logParams = new HashMap<String, String>();
			logParams.put("CurrentLevel", String.valueOf(levelForQuestion(activity.questionIndex)));
			logParams.put("QuestionId", String.valueOf(question.index));
			logParams.put("CurrentGold", String.valueOf(activity.gold));
			FlurryAgent.logEvent("Game_ShowQuestion", logParams);

			Button answerAButton = (Button)activity.findViewById(R.id.answerAButton);
			Button answerBButton = (Button)activity.findViewById(R.id.answerBButton);
			Button answerCButton = (Button)activity.findViewById(R.id.answerCButton);
			Button answerDButton = (Button)activity.findViewById(R.id.answerDButton);
			Button[] answerButtons = { answerAButton, answerBButton, answerCButton, answerDButton };

			//the correct answer goes on a random button
			int correctPosition = randomBetween(1, 4);

			// An early return here or at the decoys below leaves buttons with their previous text
			// and skips the hint-counter reset.
			int correctIndex = activity.indexOfCorrectAnswer();
			if(correctIndex < 0)
				return;

			Answer correct = question.options.get(correctIndex);
			answerButtons[correctPosition - 1].setText(correct.text);
			correct.chosen = true;
			activity.correctAnswer = correctPosition;
			activity.answerText = correct.text;

			//fill the other buttons, in order, with random unused answers
			for(int position = 1; position <= 4; position++)
			{
				// The other positions are filled in A-to-D order; for example, with
				// correctPosition 3, buttons A, B and D get random options and C holds the correct
				// one.
				if(position == correctPosition)
					continue;

				int index = activity.pickUnusedAnswerIndex();
				if(index < 0)
					return;

				Answer answer = question.options.get(index);
				answerButtons[position - 1].setText(answer.text);
				answer.chosen = true;
			}

			TextView hints = (TextView)activity.findViewById(R.id.textViewHintCost);
			LinearLayout hintsButton = (LinearLayout)activity.findViewById(R.id.hintImageButton);

			// The label shows the hints still usable on this question, capped at 2: with 0 used it
			// shows min(3, 2) = 2, with 2 used min(1, 2) = 1, and at 3 it shows 0 and the button
			// is disabled.
			if(activity.hintsUsed < 3)
			{
				hints.setText(String.valueOf(Math.min(3 - activity.hintsUsed, 2)));
				hintsButton.setEnabled(true);
			}
			else
			{
				hints.setText("0");
				hintsButton.setEnabled(false);
			}

			activity.hintsForQuestion = 0;
		}
		else
		{
			FlurryAgent.logEvent("Game_NoQuestions");
		}
	}
	
	/**
	 * Starts at most one interstitial request, and only on API level HONEYCOMB or later, with a
	 * network, an AdManager, nothing pending and the store's minimum time since the last ad
	 * elapsed.
	 */
	final void maybeShowAd() {
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			//we have an active internet connection
			if(GameStore.isNetworkAvailable(this))
			{
				if(adManager != null && !adPending && GameStore.getInstance(this).isLastAdOlderThan(GameStore.getInstance(this).getMinBetweenAds()))
				{		
					// Any earlier ready flag is dropped before the rotation decides again.
					interstitialReady = false;
					
					// The stored rotation value goes 0 → 1 → 2 → 0, which gives AdMob, Chartboost,
					// AdMob and then repeats; the value advances even when the chosen provider is
					// disabled.
					int adRotation = GameStore.getInstance(this).getAdRotation();
					
					switch(adRotation)
					{
					case 0:
					case 2:
						{						
							if(adManager.isAdEnabled(AdProvider.ADMOB))
							{
								adManager.requestAd(AdProvider.ADMOB, interstitialListener);
								adPending = true;
							}
							
							// Case 0 moves on to Chartboost (1), and case 2 wraps back to 0.
							if(adRotation == 0)
								GameStore.getInstance(this).setAdRotation(adRotation + 1);
							else
								GameStore.getInstance(this).setAdRotation(0);
						}
						break;
					case 1:
						{
							if(adManager.isAdEnabled(AdProvider.CHART_BOOST))
							{
								// The shared result listener is set on the manager before caching,
								// so Chartboost events reach this activity.
								adManager.listener = interstitialListener;
								// interstitialReady marks a cached interstitial ready to show.
								// Otherwise caching starts and the request counts as pending.
								if(Chartboost.hasInterstitial("Default")){
									interstitialReady = true;
								} else{
									Chartboost.cacheInterstitial("Default");
									adPending = true;							
								}
							}	
							
							GameStore.getInstance(this).setAdRotation(2);
						}
						break;
					// An unknown stored value only resets the rotation to 0, and no ad is
					// requested this time.
					default:
						GameStore.getInstance(this).setAdRotation(0);
						break;
					}
				}			
			}
		}

	}
	
	/**
	 * Stops the countdown so time cannot run out while the correct button blinks between its two
	 * drawables; a correctAnswer outside 1–4 leaves the blinker with no target.
	 */
	private void showCorrectAnimation()
	{
		timer.stopTimer();
		
		Drawable correctAnimButton = getResources().getDrawable(R.drawable.correct_anim_btn);
		Drawable correctButton = getResources().getDrawable(R.drawable.correct_btn);
		
		correctAnimator = new BlinkTimer(this, correctAnimButton, correctButton);
		switch(correctAnswer)
		{
		case 1:
			correctAnimator.setTargetView(findViewById(R.id.answerAButton));
			break;						
		case 2:
			correctAnimator.setTargetView(findViewById(R.id.answerBButton));
			break;		
		case 3:
			correctAnimator.setTargetView(findViewById(R.id.answerCButton));
			break;		
		case 4:
			correctAnimator.setTargetView(findViewById(R.id.answerDButton));
			break;	
		}
		correctAnimator.startBlink();
	}

	/**
	 * Returns the list position of the first option flagged correct, or -1 when there is no
	 * current question or no flagged option.
	 */
	final int indexOfCorrectAnswer()
	{
		int correctIndex = -1;
		
		if(questionIndex != -1 && questionIndex <= questions.size() - 1)
		{
			Question question = (Question) questions.get(questionIndex);
			
			//search for the correct answer
			for(int i = 0; i <= question.options.size() - 1; i++)
			{
				Answer answer = question.options.get(i);
				if(answer.correct)
				{
					correctIndex = i;
					break;
				}		
			}
		}
	
		return correctIndex;
	}
	
	/**
	 * Returns a random option not yet marked chosen, or -1 when every option is used or there is
	 * no current question; the caller marks the result as chosen so no option repeats.
	 */
	final int pickUnusedAnswerIndex()
	{
		int index = -1;
		
		if(questionIndex != -1 && questionIndex <= questions.size() - 1)
		{
			Question question = (Question) questions.get(questionIndex);
			int maxIndex = question.options.size() - 1;
			
			
			// Random tries are capped at 10; after that a scan starts from the last try.
			int attempts = 0;
			while(true)
			{
				// An empty options list makes maxIndex -1, and randomBetween(0, -1) throws.
				index = randomBetween(0, maxIndex);
				
				Answer answer = question.options.get(index);
				if(!answer.chosen)
					return index;
				
				attempts++;
				if(attempts >= 10)
				{
					//get the first available just
					//on the right side
					for(int i = index; i <= maxIndex; i++)
					{
						// Example with five options and 0–3 chosen: a last try of 2 scans 2, 3, 4
						// and returns 4; only if the right side is all chosen does the scan go
						// left.
						answer = question.options.get(i);
						if(!answer.chosen)
							return i;
					}
					
					//the right side is full, try the left side
					for(int i = index; i >= 0; i--)
					{
						answer = question.options.get(i);
						if(!answer.chosen)
							return i;
					}
					
					// Every option is already on a button.
					return -1;
				}
			}		
		}

		return index;
	}

	/**
	 * Shows the correct answer for the current question in an info dialog, after closing any open
	 * dialog and showing a cached interstitial when one is ready.
	 */
	static void showCorrectAnswer(GameChallengeActivity activity)
	{
		Map<String, String> logParams = new HashMap<String, String>();
		logParams.put("Level", String.valueOf(levelForQuestion(activity.questionIndex)));
		logParams.put("Answer", activity.answerText);
		FlurryAgent.logEvent("ChallengeGame_BuyCorrectAnswe", logParams);

		if(activity.dialog != null)
			activity.dialog.closeDialog();

		// An interstitial is shown only when one is ready (interstitialReady). An AdMob
		// interstitial that is ready takes priority. The flag is cleared so the next showQuestion
		// may request another ad.
		if(activity.interstitialReady && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			if(activity.interstitialReady && activity.adManager != null)
			{
				// Two providers are checked in turn, so only one interstitial is shown per call.
				if(activity.adManager.isInterstitialReady(AdProvider.ADMOB))
					activity.adManager.showInterstitial(AdProvider.ADMOB);
				else if(Chartboost.hasInterstitial("Default"))
					activity.adManager.showInterstitial(AdProvider.CHART_BOOST);

				activity.interstitialReady = false;
			}
			else
			{
				activity.maybeShowAd();
			}
		}

		// A fresh DialogManager is used for each dialog, replacing the one kept in dialog.
		activity.dialog = new DialogManager();
		activity.dialog.context = activity;
		activity.dialog.icon = activity.getResources().getDrawable(R.drawable.whisper);

		String message = activity.getResources().getString(R.string.show_answer) + activity.answerText;
		activity.dialog.showInfoDialog(activity.getResources().getString(R.string.show_answer_title), message, activity.showAnswerListener);
	}

	/**
	 * When time runs out the run ends like a wrong answer: 10 gold or more banks exactly 10 (40
	 * earned gives 10), and less banks nothing (8 earned gives 0).
	 */
	static void onTimesUp(GameChallengeActivity activity)
	{
		if(activity.gold >= 10)
			activity.gold = 10;
		else
			activity.gold = 0;

		// The capped amount is added to the persisted total, not stored in place of it.
		GameStore.getInstance(activity).setGold(GameStore.getInstance(activity).getGold() + activity.gold);

		// Resetting to 0 means the next run restarts at the first question and the level-1
		// rewards.
		activity.questionIndex = 0;

		TextView goldText = (TextView)activity.findViewById(R.id.gameGoldTextView);
		goldText.setText(String.valueOf(activity.gold));

		Map<String, String> logParams = new HashMap<String, String>();
		logParams.put("GoldEarned", String.valueOf(activity.gold));
		logParams.put("GoldAfter", String.valueOf(GameStore.getInstance(activity).getGold()));
		FlurryAgent.logEvent("Game_OnTimesUp", logParams);

		activity.dialog = new DialogManager();
		activity.dialog.context = activity;
		activity.dialog.icon = activity.getResources().getDrawable(R.drawable.sad);
		activity.dialog.showInfoDialog(activity.getResources().getString(R.string.time_up), activity.getResources().getString(R.string.challenge_tip_to_retreat), activity.gameOverListener);
	}

	public final void onCorrectAnswer(){
		// Level and reward use questionIndex before it moves on; this method does not advance it.
		int questionLevel = levelForQuestion(questionIndex);

		// Correct-answer statistics are kept per level in GameStore.
		GameStore.getInstance(this).incrementCorrect(questionLevel);

		gold += rewardForQuestion(questionIndex);

		// Gold is exactly 10 only after the fifth straight correct answer (5 × 2), the amount kept
		// after a later loss, so the toast marks it.
		if(gold == 10)
		{
			Toast.makeText(this, getResources().getString(R.string.challenge_prag), Toast.LENGTH_SHORT).show();
		}
	
		TextView goldText = (TextView)findViewById(R.id.gameGoldTextView);
		goldText.setText(String.valueOf(gold));

		Map<String, String> logParams = new HashMap<String, String>();
		logParams.put("SuccesiveAnswers", String.valueOf(questionIndex + 1));
		logParams.put("CurrentAmount", String.valueOf(gold));
		FlurryAgent.logEvent("Game_ChallengeCorrectAnswer", logParams);

		String message = "";

		// Below 100 the message shows current gold and the reward of the next question, such as 10
		// gold and next 6 after index 4.
		if(gold < 100){
			// String.format fills the resource's placeholders in order: gold, then the next
			// question's reward.
			message = String.format(getResources().getString(R.string.challenge_corect), gold, rewardForQuestion(questionIndex + 1));
		} else {
			message = getResources().getString(R.string.challenge_ultima);
			// At 100 gold, after all fifteen reward steps, the run's gold is banked in full.
			GameStore.getInstance(this).setGold(GameStore.getInstance(this).getGold() + gold);
		}

		dialog = new DialogManager();
		dialog.context = this;
		dialog.icon = getResources().getDrawable(R.drawable.happy);
		dialog.showInfoDialog(getResources().getString(R.string.victory), message, victoryListener);
	}
	
	/**
	 * INVISIBLE, not GONE, so hidden buttons keep their layout space and the others do not shift.
	 */
	public final void setAnswerButtonsVisible(boolean visibility)
	{
		Button answerAButton = (Button)findViewById(R.id.answerAButton);
		Button answerBButton = (Button)findViewById(R.id.answerBButton);
		Button answerCButton = (Button)findViewById(R.id.answerCButton);			
		Button answerDButton = (Button)findViewById(R.id.answerDButton);							

		int visibilityValue = visibility ? View.VISIBLE : View.INVISIBLE;

		answerAButton.setVisibility(visibilityValue);
		answerBButton.setVisibility(visibilityValue);
		answerCButton.setVisibility(visibilityValue);
		answerDButton.setVisibility(visibilityValue);
		
		// When shown again, each background is reset to normal_btn, clearing the wrong_btn or
		// blink background from the last question.
		if(visibility)
		{
			answerAButton.setBackgroundResource(R.drawable.normal_btn);
			answerBButton.setBackgroundResource(R.drawable.normal_btn);
			answerCButton.setBackgroundResource(R.drawable.normal_btn);
			answerDButton.setBackgroundResource(R.drawable.normal_btn);
		}				
	}
	
	public final void onWrongAnswer()
	{				
		// Same cap as onTimesUp: 10 or more earned keeps 10, and less keeps 0.
		if(gold >= 10)
			gold = 10;
		else
			gold = 0;

		GameStore.getInstance(this).setGold(GameStore.getInstance(this).getGold() + gold);

		questionIndex = 0;

		TextView goldText = (TextView)findViewById(R.id.gameGoldTextView);
		goldText.setText(String.valueOf(gold));

		Map<String, String> logParams = new HashMap<String, String>();
		logParams.put("GoldEarned", String.valueOf(gold));
		FlurryAgent.logEvent("Game_ChallengeWrongAnswer", logParams);

		String message = String.format(getResources().getString(R.string.challenge_gresit), gold);

		dialog = new DialogManager();
		dialog.context = this;
		dialog.icon = getResources().getDrawable(R.drawable.sad);
		dialog.showInfoDialog(getResources().getString(R.string.wrong), message, gameOverListener);
	}
	
	public final void onRetreat(){
		
		// Retreat banks the whole run's gold, unlike the 10-or-0 cap on losses.
		GameStore.getInstance(this).setGold(GameStore.getInstance(this).getGold() + gold);
		// Saved right away, not only in the lifecycle callbacks; the false flag differs from the
		// true passed in onPause, onStop and onSaveInstanceState.
		GameStore.getInstance(this).saveToPreferences(false);
		timer.stopTimer();

		Map<String, String> logParams = new HashMap<String, String>();
		logParams.put("GoldWin", String.valueOf(gold));
		// The post-increment logs the current index, and the increment is thrown away by the reset
		// below.
		logParams.put("NumberOfQuestions", String.valueOf(questionIndex++));
		FlurryAgent.logEvent("ChallengeGame_Retreat", logParams);
		
		questionIndex = 0;

		String message = String.format(getResources().getString(R.string.challenge_retreat), gold);

		dialog = new DialogManager();
		dialog.context = this;
		dialog.icon = getResources().getDrawable(R.drawable.happy);
		dialog.showInfoDialog(getResources().getString(R.string.retreat_title), message, gameOverListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		
		// Analytics is started before any FlurryAgent.logEvent call in this class.
		FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
	
		// Ads are set up only if a network is present at creation; otherwise adManager stays null
		// and every ad path below is skipped.
		if(GameStore.isNetworkAvailable(this))
		{
			adView = (AdView) this.findViewById(R.id.adView);		
			// The AdManager is told from the store whether AdMob is enabled, is set to use
			// interstitials, and has the banner attached with bannerListener.
			adManager = new AdManager(this, GameStore.getInstance(this).isAdmobEnabled(), false);
			adManager.useInterstitial = true;
			adManager.initAds();
			adManager.attachBanner(adView, bannerListener);
		}
		
		//Animations		
		translateOutAnim = AnimationUtils.loadAnimation(this, R.anim.anim_translate_out);		
		// Only three animations get listeners here; wrongAnim gets its listener on each wrong
		// click, and counterAnim gets none in this class.
		translateInAnim = AnimationUtils.loadAnimation(this, R.anim.anim_translate_in);
		verticalAnim = AnimationUtils.loadAnimation(this, R.anim.anim_translate_vertical);
		wrongAnim = AnimationUtils.loadAnimation(this, R.anim.anim_wrong);
		counterAnim = AnimationUtils.loadAnimation(this, R.anim.anim_counter);

		translateOutAnim.setAnimationListener(translateOutListener);	    			
		translateInAnim.setAnimationListener(translateInListener);
		verticalAnim.setAnimationListener(verticalListener);
		
		//set the font for question and answers		
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/BD_Cartoon_Shout.ttf");
		
		((Button)findViewById(R.id.answerAButton)).setTypeface(font);
		((Button)findViewById(R.id.answerBButton)).setTypeface(font);
		((Button)findViewById(R.id.answerCButton)).setTypeface(font);
		((Button)findViewById(R.id.answerDButton)).setTypeface(font);
		
		((TextView)findViewById(R.id.timerTextView)).setTypeface(font);
		((TextView)findViewById(R.id.questionTextView)).setTypeface(font);
		((TextView)findViewById(R.id.textViewHintCost)).setTypeface(font);
		((TextView)findViewById(R.id.gameGoldTextView)).setTypeface(font);

		//Questions
		try
		{			
			// Questions are loaded on demand when the store has none, and any exception is
			// swallowed, leaving questions null.
			questions = GameStore.getInstance(this).getChallengeQuestions();
			if(questions == null)
			{
				GameStore.getInstance(this).loadChallengeQuestions();
				questions = GameStore.getInstance(this).getChallengeQuestions();
			}
		}
		catch(Exception ex)
		{}	
		
		// A run starts only with at least 15 questions, the count needed to reach 100 gold.
		if(questions != null && questions.size() >= 15)
		{	
			TextView goldText = (TextView)findViewById(R.id.gameGoldTextView);
			// Gold and questionIndex start at 0, and the first button animation is started here
			// with translateOutAnim.
			gold = questionIndex = 0;
			goldText.setText(String.valueOf(0));

			animateAnswerButtons(translateOutAnim);
		}	

		// All four buttons share one click listener instance.
		findViewById(R.id.answerAButton).setOnClickListener(answerClickListener);
		findViewById(R.id.answerBButton).setOnClickListener(answerClickListener);
		findViewById(R.id.answerCButton).setOnClickListener(answerClickListener);
		findViewById(R.id.answerDButton).setOnClickListener(answerClickListener);
		
		// Clears any pending flag so the first showQuestion may request an ad.
		adPending = false;
	}

	@Override
	protected void onDestroy() {

		// The banner is destroyed before super.onDestroy, and the timer, blinker and bitmaps are
		// released after it.
		if(adView != null)
		{
			adView.destroy();
			adView = null;
		}		

		super.onDestroy();
		
		// Chartboost lifecycle calls are made only when that provider is enabled, in the same way
		// in every callback.
		if(adManager != null && adManager.isAdEnabled(AdProvider.CHART_BOOST))		
			Chartboost.onDestroy(this);

		if(timer != null)
			timer.stopTimer();

		if(correctAnimator != null)
			correctAnimator.stopBlink();
		
		// The bitmaps are recycled only if they were ever assigned.
		if(timerOffBitmap != null)
			timerOffBitmap.recycle();
		
		if(timerOnBitmap != null)
			timerOnBitmap.recycle();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed; Chartboost gets the first chance (for example to close its own
		// screen), and the exit confirmation shows only when it does not handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(adManager != null && adManager.isAdEnabled(AdProvider.CHART_BOOST)){
				if(!Chartboost.onBackPressed()){
					dialog = new DialogManager();
					dialog.context = this;
					dialog.icon = getResources().getDrawable(R.drawable.sad);
					dialog.showConfirmDialog(getResources().getString(R.string.exit), getResources().getString(R.string.ask_exit), exitListener);
				}	
			} else {
				dialog = new DialogManager();
				dialog.context = this;
				dialog.icon = getResources().getDrawable(R.drawable.sad);
				dialog.showConfirmDialog(getResources().getString(R.string.exit), getResources().getString(R.string.ask_exit), exitListener);
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		
		// The banner is paused before super.onPause, and resumed after super.onResume.
		if(adView != null)
			adView.pause();

		super.onPause();
		if(adManager != null && adManager.isAdEnabled(AdProvider.CHART_BOOST))
			Chartboost.onPause(this);

		// State is persisted on every pause, stop and saveInstanceState, and reloaded in onResume.
		GameStore.getInstance(this).saveToPreferences(true);
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
		if(adView != null)
			adView.resume();
		
		if(adManager != null && adManager.isAdEnabled(AdProvider.CHART_BOOST))
			Chartboost.onResume(this);

		GameStore.getInstance(this).loadState();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		GameStore.getInstance(this).saveToPreferences(true);
	}

	@Override
	protected void onStart() {
	
		super.onStart();	
		FlurryAgent.onStartSession(this);
		
		// The timer is kept across stop/start cycles, so a restart does not replace a running
		// countdown.
		if(timer == null) {
			timer = new ChallengeTimer(this);		
		}
		
		if(adManager != null && adManager.isAdEnabled(AdProvider.CHART_BOOST))
			Chartboost.onStart(this);
	}

	@Override
	protected void onStop() {
		
		super.onStop();
		GameStore.getInstance(this).saveToPreferences(true);	
		FlurryAgent.onEndSession(this);
		
		if(adManager != null && adManager.isAdEnabled(AdProvider.CHART_BOOST))
			Chartboost.onStop(this);		
	}

	public void on_click_answerA(View v) {
		// Buttons A–D have the same handlers and differ only in the position compared with
		// correctAnswer.
		if(correctAnswer == 1)
		{
			logAnswer(v, true);
			//animation after log
			showCorrectAnimation();
		}
		else
		{					
			// The wrong-answer listener is attached before the shake starts, so its end callback
			// is not missed.
			logAnswer(v, false);			
			wrongAnim.setAnimationListener(wrongAnimListener);
			v.setBackgroundResource(R.drawable.wrong_btn);		
			v.startAnimation(wrongAnim);			
		}				
	}

	public void on_click_answerB(View v) {
		if(correctAnswer == 2)
		{
			logAnswer(v, true);
			//animation after log
			showCorrectAnimation();
		}
		else
		{					
			logAnswer(v, false);			
			wrongAnim.setAnimationListener(wrongAnimListener);			
			v.startAnimation(wrongAnim);		
			v.setBackgroundResource(R.drawable.wrong_btn);			
		}		
	}

	public void on_click_answerC(View v) {
		if(correctAnswer == 3)
		{
			logAnswer(v, true);
			//animation after log
			showCorrectAnimation();
		}
		else
		{					
			logAnswer(v, false);			
			wrongAnim.setAnimationListener(wrongAnimListener);
			v.startAnimation(wrongAnim);			
			v.setBackgroundResource(R.drawable.wrong_btn);	
		}
	}

	public void on_click_answerD(View v) {
		if(correctAnswer == 4)
		{
			logAnswer(v, true);
			//animation after log
			showCorrectAnimation();
		}
		else
		{
			logAnswer(v, false);			
			wrongAnim.setAnimationListener(wrongAnimListener);
			v.startAnimation(wrongAnim);
			v.setBackgroundResource(R.drawable.wrong_btn);		
		}
	}
	
	public void on_click_hint(View v) {
		
		// Hints are ignored while the timer is stopped, for example during the correct-answer
		// blink or while a result dialog is open.
		if(this.timer == null || !this.timer.isRunning())
			return;
		
		// Both counters rise before the check: with 0 used, the first click shows min(2, 1) = 1,
		// and the second disables the button, so each question allows two hints and each run
		// three.
		hintsUsed++;
		hintsForQuestion++;
		TextView hints = (TextView)findViewById(R.id.textViewHintCost);
		LinearLayout hintsButton = (LinearLayout)findViewById(R.id.hintImageButton);

		if(hintsUsed < 3 && hintsForQuestion < 2)
		{
			hints.setText(String.valueOf(Math.min(3 - hintsUsed, 2 - hintsForQuestion)));
			hintsButton.setEnabled(true);
		}
		else
		{
			hints.setText(String.valueOf(0));
			hintsButton.setEnabled(false);
		}
		
		Button answerAButton = (Button)findViewById(R.id.answerAButton);
		Button answerBButton = (Button)findViewById(R.id.answerBButton);
		Button answerCButton = (Button)findViewById(R.id.answerCButton);			
		Button answerDButton = (Button)findViewById(R.id.answerDButton);	
		
		//search for a wrong answer
		boolean hidden = false;
		// Repeats until one wrong, still-visible button is hidden; because the button is disabled
		// after two hints per question, a visible wrong button is always left for this loop.
		while(!hidden)
		{
			// Draws that hit correctAnswer or an already hidden button are skipped and drawn
			// again.
			int chance = randomBetween(1, 4);
			//make sure we are not going to hide the correct answer
			if(chance != correctAnswer)
			{
				switch(chance)
				{
				case 1:
					if(answerAButton.getVisibility() == View.VISIBLE)
					{
						answerAButton.setVisibility(View.INVISIBLE);
						hidden = true;
					}
					break;
				case 2:
					if(answerBButton.getVisibility() == View.VISIBLE)
					{
						answerBButton.setVisibility(View.INVISIBLE);
						hidden = true;
					}
					break;
				case 3:					
					if(answerCButton.getVisibility() == View.VISIBLE)
					{
						answerCButton.setVisibility(View.INVISIBLE);
						hidden = true;
					}
					break;
				case 4:	
					if(answerDButton.getVisibility() == View.VISIBLE)
					{
						answerDButton.setVisibility(View.INVISIBLE);
						hidden = true;
					}
					break;
				}
			}
		}
		
		// HintNumber is the total for the run, not the count for this question.
		Map<String, String> logParams = new HashMap<String, String>();
		logParams.put("QuestionId", String.valueOf(questionId));
		logParams.put("HintNumber", String.valueOf(hintsUsed));
		FlurryAgent.logEvent("ChallangeGame_Hint", logParams);
	}
	
	public void on_click_retreat(View v)
	{
		// Retreat is allowed only while the countdown is running, so it cannot fire during a
		// result dialog or after time is up.
		if(timer == null || !timer.isRunning())
			return;
		
		onRetreat();
	}
}
