/*
 * Runs one quiz screen: it loads the current level's question list from GameStore, picks an
 * unanswered question at random, puts its correct option on a random one of four buttons and fills
 * the others with unused options. A click compares the button's slot with correctAnswer. A hit
 * stops the timer and blinks that button, and a miss plays wrongAnimation with its end listener.
 * Gold, held in GameStore, is the shared currency: correct answers and bonuses add to it, while
 * wrong answers, timeouts, retreats, hints and bought answers take from it. Each outcome opens a
 * DialogManager dialog wired to dialogListener. The timer, blink and listener objects are all
 * built with this activity, and the fields and methods without private stay reachable to them from
 * the package.
 */
package com.briraLio.Raspunde;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class GameActivity extends Activity {
    /**
     * Raw list of Question objects, cast at each use. It comes from GameStore and is handed back
     * to it in resetQuestions.
     */
    List  questions          = null;
    /**
     * Index into questions of the question on screen. It is -1 when no unanswered question was
     * found.
     */
    int   currentQuestion    = -1;
    /**
     * Slot 1 to 4 (A to D) holding the correct text, or -1 before any question is placed. The
     * click handlers and the hint code compare against it.
     */
    int   correctAnswer      = -1;
    /**
     * Level-local index of the shown question, copied from Question.index and used only in
     * analytics parameters.
     */
    int   questionId         = 0;

    /**
     * Loaded in onCreate. Listeners are attached there, except for wrongAnimation, whose listener
     * is set again on every wrong click, and counterAnimation, which gets none here.
     */
    Animation verticalAnimation    = null;
    Animation translateOutAnimation = null;
    Animation translateInAnimation  = null;
    private Animation wrongAnimation = null;
    Animation counterAnimation      = null;

    /**
     * Created in onStart only when null, so one timer survives stop/start cycles. The hint and
     * retreat handlers do nothing unless it is running.
     */
    GameTimer     timer = null;
    private GameBlinkTimer  correctAnimator = null;
    /**
     * Drives the hint price: after the increment in on_click_hint, the n-th hint costs n gold. The
     * cost label shows hintsUsed + 1. showQuestion does not reset it, so the price keeps rising
     * from question to question.
     */
    int           hintsUsed     = 0;
    /**
     * Hints taken on the current question. showQuestion resets it to 0, and on_click_hint disables
     * the hint button once it reaches 2.
     */
    int           hintsShown     = 0;
    /**
     * Count of consecutive correct answers. It is reset to 0 by a wrong answer, a timeout and a
     * retreat.
     */
    int           streak = 0;
    private AdManager adLoader = null;
    private AdView adView = null;
    /**
     * The most recently opened dialog. Each outcome replaces it, and only buyCorrectAnswer closes
     * the previous one first.
     */
    DialogManager dialog = null;
    /**
     * Text of the correct option of the current question. It is appended to the message when the
     * answer is bought or given.
     */
    String correctAnswerText = "";
    /**
     * Recycled in onDestroy when set, so they must not be drawn after the activity is destroyed.
     */
    Bitmap         timerOnBitmap       = null;
    Bitmap         timerOffBitmap      = null;

    /**
     * Passed with the banner to AdManager.attachBanner in onCreate.
     */
    private FinishListener adCallback = new ActivityFinisher(this);

    /**
     * One listener instance shared by all four answer buttons. It is attached at the end of
     * onCreate.
     */
    private View.OnClickListener answerClickListener = new GameAnswerClickListener(this);

    /**
     * Each animation gets its own listener object bound to this activity. wrongAnimation uses
     * QuestionEndListener, translateIn uses AnswerAnimListener, translateOut uses
     * TimerAnimListener and vertical uses NextRoundAnimListener.
     */
    private  Animation.AnimationListener wrongAnimationListener =
        new QuestionEndListener(this);
    private  Animation.AnimationListener translateInListener =
        new AnswerAnimListener(this);
    private  Animation.AnimationListener translateOutListener =
        new TimerAnimListener(this);
    private  Animation.AnimationListener verticalListener =
        new NextRoundAnimListener(this);
    View.OnClickListener dialogListener     = new DialogButtonListener(this);

    /**
     * Inclusive on both ends. For (1, 4), nextInt(4) yields 0 to 3, shifted to 1 to 4. It needs
     * max >= min, because Random.nextInt throws IllegalArgumentException for a bound of zero or
     * below. That happens, for example, when a list is empty.
     */
    private static int randomBetween(int min, int max) {
        Random r = new Random();
        return r.nextInt(max - min + 1) + min;
    }

    /**
     * Records which button text was clicked, under the question id and level. A null view is
     * logged as "empty". The event name depends on correctEvent.
     */
    private void logAnswerClick(View v, boolean correctEvent) {
        String answer = "";
        Button button = (Button)v;
        if (button!=null) {
            answer = button.getText().toString();
        } else {
            answer = "empty";
        }

        Map<String, String> logParams = new HashMap<String, String>();
        logParams.put("QuestionId", String.valueOf(questionId));
        logParams.put("QuestionLevel", String.valueOf(GameStore.getInstance(this).getCurrentLevel()));
        logParams.put("Answer", String.valueOf(answer));

        if (correctEvent) {
            FlurryAgent.logEvent("Game_ClickCorrect", logParams);
        } else {
            FlurryAgent.logEvent("Game_ClickWrong", logParams);
        }
    }

    /**
     * Starts the same Animation object on all four answer buttons.
     */
    private void startAnimationOnAnswers(Animation animation) {
        Button buttonA = (Button)findViewById(R.id.answerAButton);
        Button buttonB = (Button)findViewById(R.id.answerBButton);
        Button buttonC = (Button)findViewById(R.id.answerCButton);
        Button buttonD = (Button)findViewById(R.id.answerDButton);
        buttonA.startAnimation(animation);
        buttonB.startAnimation(animation);
        buttonC.startAnimation(animation);
        buttonD.startAnimation(animation);
    }

    /**
     * Posts the animation start to the UI thread, so callers running off it can animate the
     * buttons.
     */
    final void runOnUIThreadAnswers(final Animation animation) {
        runOnUiThread(() -> startAnimationOnAnswers(animation));
    }

    /**
     * The paid reveal that the buy offers lead to.
     */
    final void showSolution() {
        // Charges the gift price, for example 2 gold at level 2, then shows the answer dialog.
        buyCorrectAnswer(false);
    }

    /**
     * The price onRetreat quotes for the answer.
     */
    final int getPriceForRetreat() {
        // Uses the same price that buyCorrectAnswer(false) deducts, so the quoted and charged
        // amounts match.
        return getHintCost(true);
    }

    /**
     * Gift prices are 1, 2 and 5 for levels 1, 2 and 3 or higher; the others are 2, 3 and 5. Any
     * level below 2 uses the level-1 base.
     */
    final int getHintCost(boolean isGift) {
        int hintCost;
        int baseValue = isGift ? 1 : 2;
        if ( GameStore.getInstance(this).getCurrentLevel() == 2 ) {
            hintCost = isGift ? 2 : 3;
        } else
        if ( GameStore.getInstance(this).getCurrentLevel() >= 3 ) {
            // Level 3 and up charge one price for both kinds, so isGift only matters below level
            // 3.
            hintCost = 5;
        } else {
            hintCost = baseValue;
        }

        return hintCost;
    }

    final void showQuestion() {
        TextView questionText = (TextView)findViewById(R.id.questionTextView);
        // -1 means that neither the first search nor the search after a reset found a free
        // question. The event is logged and the buttons keep whatever they showed.
        if (currentQuestion == -1) {
            FlurryAgent.logEvent("Game_NoQuestions");
            return;
        }

        Question q = (Question)questions.get(currentQuestion);
        // The question counts as answered as soon as it is shown, and GameStore records it for the
        // level. findUnansweredQuestion then skips it whatever the player does.
        q.answered = true;
        questionText.setText(q.text);
        questionId = q.index;
        GameStore.getInstance(this).recordAnswer(
                GameStore.getInstance(this).getCurrentLevel(), q.index);

        Map<String, String> logParams = new HashMap<String, String>();
        logParams.put("CurrentLevel", String.valueOf(GameStore.getInstance(this).getCurrentLevel()));
        logParams.put("QuestionId", String.valueOf(q.index));
        logParams.put("CurrentGold", String.valueOf(GameStore.getInstance(this).getGold()));
        FlurryAgent.logEvent("Game_ShowQuestion", logParams);

        Button buttonA = (Button)findViewById(R.id.answerAButton);
        Button buttonB = (Button)findViewById(R.id.answerBButton);
        Button buttonC = (Button)findViewById(R.id.answerCButton);
        Button buttonD = (Button)findViewById(R.id.answerDButton);
        Button[] buttons = {buttonA, buttonB, buttonC, buttonD};

        // the correct answer goes on a random button, the rest fill the others in order
        int correctSlot = randomBetween(1, 4);
        // First option flagged correct. On -1 the method stops, the buttons keep their old text
        // and correctAnswer keeps its old slot.
        int option = findCorrectOption();
        if (option < 0) {
            return;
        }
        Answer correct = q.options.get(option);
        buttons[correctSlot - 1].setText(correct.text);
        // The chosen flag stops findUnusedOption from placing this option again.
        correct.chosen = true;
        correctAnswer = correctSlot;
        correctAnswerText = correct.text;

        // Example: with correctSlot 3, slots 1, 2 and 4 each get a random unused option. With
        // fewer than four options, findUnusedOption returns -1 and the remaining buttons keep
        // their previous text.
        for (int slot = 1; slot <= 4; slot++) {
            if (slot == correctSlot) {
                continue;
            }
            option = findUnusedOption();
            if (option < 0) {
                return;
            }
            Answer other = q.options.get(option);
            buttons[slot - 1].setText(other.text);
            other.chosen = true;
        }

        LinearLayout costHintButton = (LinearLayout)findViewById(R.id.hintImageButton);
        // The next hint costs hintsUsed + 1. Example: after two hints the label reads 3, and the
        // button is enabled only with at least 3 gold.
        int nextHintCost = hintsUsed + 1;
        costHintButton.setEnabled(GameStore.getInstance(this).getGold() >= nextHintCost);
        TextView costHintText = (TextView)findViewById(R.id.textViewHintCost);
        costHintText.setText("" + nextHintCost);
        costHintText.setVisibility(View.VISIBLE);
        hintsShown = 0;
    }

    /**
     * isFree skips the charge. Otherwise the gift price is subtracted with no floor at zero. Both
     * paths log the reveal, refresh the gold label and show the answer.
     */
    final void buyCorrectAnswer(boolean isFree) {
        if (!isFree) {
            GameStore.getInstance(this).setGold(
                    GameStore.getInstance(this).getGold() -
                    getHintCost(true));
        }

        Map<String, String> logParams = new HashMap<String, String>();
        logParams.put("Level", String.valueOf(GameStore.getInstance(this).getCurrentLevel()));
        logParams.put("Answer", String.valueOf(correctAnswerText));
        FlurryAgent.logEvent("Game_BuyCorrectAnswe", logParams);

        ((TextView)findViewById(R.id.gameGoldTextView)).setText(
                String.valueOf(GameStore.getInstance(this).getGold()));

        // Closes any dialog still open from the preceding outcome before this one replaces the
        // reference.
        if (dialog!=null) {
            dialog.closeDialog();
        }

        dialog = new DialogManager();
        dialog.context = this;
        dialog.icon = this.getResources().getDrawable(R.drawable.whisper);
        String dialogText = this.getResources().getString(R.string.show_answer);
        dialogText = dialogText + correctAnswerText;

        dialog.showInfoDialog(
                this.getResources().getString(R.string.show_answer_title),
                dialogText, dialogListener);
    }

    /**
     * The timer is stopped first, so the countdown cannot end the question while the correct
     * button blinks.
     */
    private void showCorrectAnimation() {
        timer.stopTimer();

        //attach background
        Drawable blinkDrawable = this.getResources().getDrawable(
                R.drawable.correct_anim_btn);
        Drawable correctDrawable = this.getResources().getDrawable(
                R.drawable.correct_btn);
        correctAnimator = new GameBlinkTimer(this, blinkDrawable, correctDrawable);

        // Values outside 1 to 4, such as -1 before any question, leave the blink without a target.
        switch (correctAnswer) {
        case 1:
            correctAnimator.setTarget(findViewById(R.id.answerAButton));
            break;
        case 2:
            correctAnimator.setTarget(findViewById(R.id.answerBButton));
            break;
        case 3:
            correctAnimator.setTarget(findViewById(R.id.answerCButton));
            break;
        case 4:
            correctAnimator.setTarget(findViewById(R.id.answerDButton));
            break;
        }

        correctAnimator.startBlink();
    }

    /**
     * Tries up to 10 random indices, then scans forward from the last probe to the end, then
     * backward from it to 0. Example: size 5, last probe 3, only index 0 unanswered: the forward
     * scan checks 3 and 4, and the backward scan finds 0. It returns -1 when the list is null or
     * every question is answered.
     */
    final int findUnansweredQuestion() {
        if (questions!=null) {
            int max    =  questions.size() - 1;
            int i = 0;

            for(int j = 0; j < 10; j++) {
                i=randomBetween(0, max);
                if (((Question)questions.get(i)).answered) {
                    continue;
                } else {
                    return i;
                }
            }

            for(int k = i;k<=max;k++) {
                if (!((Question)questions.get(k)).answered) {
                    return k;
                }
            }

            for(;i>=0;i--) {
                if (!((Question)questions.get(i)).answered) {
                    return i;
                }
            }

        }
        return -1;
    }

    /**
     * Clears the per-question state with resetAnswers, drops the level's shown records, hands the
     * list back to the store and persists it. questions must be non-null.
     */
    final void resetQuestions() {
        Map<String, String> logParams = new HashMap<String, String>();
        logParams.put("Level", String.valueOf(GameStore.getInstance(this).getCurrentLevel()));
        FlurryAgent.logEvent("Game_ResetQuestions", logParams);
        for (int i=0;i<questions.size();i++) {
            ((Question)questions.get(i)).resetAnswers();
        }
        GameStore.getInstance(this).clearShown(GameStore.getInstance(this).getCurrentLevel());
        GameStore.getInstance(this).setQuestions(questions);
        GameStore.getInstance(this).saveToPreferences(true);
    }

    /**
     * Returns the index of the first option flagged correct, or -1 when currentQuestion is unset
     * or out of range.
     */
    final int findCorrectOption() {
        if ((currentQuestion!=-1) &&
            (currentQuestion <= questions.size()-1)) {
            Question q = (Question)questions.get(currentQuestion);
            for(int i=0;i<=q.options.size()-1;i++) {
                if(q.options.get(i).correct) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Uses the same random-then-scan strategy as findUnansweredQuestion, over the chosen flags of
     * the current question's options. It returns -1 when all options are placed or currentQuestion
     * is invalid.
     */
    final int findUnusedOption() {
        if ((currentQuestion!=-1) &&
            (currentQuestion <= questions.size()-1)) {
            Question q = (Question)questions.get(currentQuestion);
            int max    =  q.options.size() - 1;
            int i = 0;

            for(int j = 0; j < 10; j++) {
                i=randomBetween(0, max);
                if (q.options.get(i).chosen) {
                    continue;
                } else {
                    return i;
                }
            }

            for(int k = i;k<=max;k++) {
                if (!q.options.get(k).chosen) {
                    return k;
                }
            }

            for(;i>=0;i--) {
                if (!q.options.get(i).chosen) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Timeout penalty of 5 gold, floored at zero. Gold 8 becomes 3, and gold 5 or less becomes 0.
     */
    final void onTimesUp() {
        streak = 0;

        if (GameStore.getInstance(this).getGold() > 5) {
            GameStore.getInstance(this).setGold(
                    GameStore.getInstance(this).getGold()-5);
        } else {
            GameStore.getInstance(this).setGold(0);
        }
        ((TextView)findViewById(R.id.gameGoldTextView)).setText(
                String.valueOf(GameStore.getInstance(this).getGold()));

        Map<String, String> logParams = new HashMap<String, String>();
        logParams.put("GoldAfter", String.valueOf(GameStore.getInstance(this).getGold()));
        FlurryAgent.logEvent("Game_OnTimesUp", logParams);

        dialog = new DialogManager();
        dialog.context = this;
        dialog.icon = this.getResources().getDrawable(R.drawable.sad);
        dialog.showInfoDialog(
                this.getResources().getString(R.string.time_up),
                this.getResources().getString(R.string.tip_to_retreat),
                dialogListener);
    }

    public final void onCorrectAnswer() {
        streak++;
        // True on every fifth consecutive correct answer: streaks 5, 10, 15 and so on.
        boolean streakBreak = ((streak % 5) == 0);
        int newGold = 0;
        int streakBonus = 0;

        // newGold holds the new gold total, not the increment. It starts as the current gold plus
        // one per level. Example: gold 20 at level 2 gives 22.
        newGold = GameStore.getInstance(this).getGold() +
                    GameStore.getInstance(this).getCurrentLevel() * 1;

        // Counts the correct answer for the current level before any bonus is added.
        GameStore.getInstance(this).incrementCorrect(
                GameStore.getInstance(this).getCurrentLevel());

        // The daily bonus needs both the pending flag and a network connection. Otherwise the flag
        // stays set for a later correct answer.
        if (GameStore.getInstance(this).isBonusPending() &&
            GameStore.isNetworkAvailable(this)) {
            newGold += 5;
            GameStore.getInstance(this).clearBonusPending();
            GameStore.getInstance(this).updateLastBonusDate();
            GameStore.getInstance(this).setBonusGained(
                    GameStore.getInstance(this).getBonusGained() + 1 );
            Toast.makeText(this, this.getResources().getString(R.string.daily_bonus_taken), Toast.LENGTH_SHORT).show();
            // Only the analytics event is inside the try. Any exception is swallowed after the
            // bonus has already been applied.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "HH:mm:ss dd-MM-yyyy", Locale.US);
                String bonusDate = sdf.format(Calendar.getInstance().getTime());
                Map<String, String> logParams = new HashMap<String, String>();
                logParams.put("NumberOfBonuses",
                        String.valueOf(GameStore.getInstance(this).getBonusGained()));
                logParams.put("DateOfBonus",
                        String.valueOf(bonusDate));
                FlurryAgent.logEvent("Game_DailyBonus", logParams);
            } catch (Exception e) {}
        }

        // The streak bonus equals the streak, capped at 10 on level 1 and 15 on level 2, with no
        // cap above. Example: a streak of 15 pays 10 on level 1 and 15 on level 3. Levels below 1
        // get no bonus.
        if (streakBreak) {
            if (GameStore.getInstance(this).getCurrentLevel()==1) {
                streakBonus = streak < 10 ? streak : 10;
                newGold = newGold + streakBonus;
            } else
            if (GameStore.getInstance(this).getCurrentLevel()==2) {
                streakBonus = streak < 15 ? streak : 15;
                newGold = newGold + streakBonus;
            } else
            if (GameStore.getInstance(this).getCurrentLevel() > 2 ) {
                streakBonus = streak;
                newGold = newGold + streakBonus;
            }
        }
        GameStore.getInstance(this).setGold(newGold);
        GameStore.getInstance(this).saveToPreferences(false);
        ((TextView)findViewById(R.id.gameGoldTextView)).setText(
                String.valueOf(GameStore.getInstance(this).getGold()));

        Map<String, String> logParams = new HashMap<String, String>();
        logParams.put("SuccesiveAnswers", String.valueOf(streak));
        // newGold is the new total, not the amount won.
        logParams.put("WinAmount", String.valueOf(newGold));
        logParams.put("GoldAfter", String.valueOf(GameStore.getInstance(this).getGold()));
        FlurryAgent.logEvent("Game_CorrectAnswer", logParams);

        dialog = new DialogManager();
        dialog.context = this;
        dialog.icon = this.getResources().getDrawable(R.drawable.happy);

        // ask_next_bonus is formatted with the bonus first and the streak second.
        if (streakBreak) {
            dialog.showConfirmDialog(
                    this.getResources().getString(R.string.victory),
                    String.format(
                            this.getResources().getString(R.string.ask_next_bonus),
                            streakBonus, streak),
                            dialogListener);
        } else {
            dialog.showConfirmDialog(
                    this.getResources().getString(R.string.victory),
                    this.getResources().getString(R.string.ask_next),
                    dialogListener);
        }
    }

    /**
     * Showing the buttons also restores the normal background, which undoes wrong_btn from an
     * earlier miss. Hiding them keeps their backgrounds.
     */
    public final void setAnswersVisible(boolean visible) {
        int answersViz = visible ? View.VISIBLE : View.INVISIBLE;
        Button buttonA = (Button)findViewById(R.id.answerAButton);
        Button buttonB = (Button)findViewById(R.id.answerBButton);
        Button buttonC = (Button)findViewById(R.id.answerCButton);
        Button buttonD = (Button)findViewById(R.id.answerDButton);
        buttonA.setVisibility(answersViz);
        buttonB.setVisibility(answersViz);
        buttonC.setVisibility(answersViz);
        buttonD.setVisibility(answersViz);

        if (visible) {
            buttonA.setBackgroundResource(R.drawable.normal_btn);
            buttonB.setBackgroundResource(R.drawable.normal_btn);
            buttonC.setBackgroundResource(R.drawable.normal_btn);
            buttonD.setBackgroundResource(R.drawable.normal_btn);
        }
    }

    /**
     * The penalty is the non-gift price, floored at zero. Example at level 2: the price is 3, so
     * gold 10 becomes 7 and gold 3 becomes 0. Afterwards, buying the answer is offered only if the
     * remaining gold covers the gift price.
     */
    public final void onWrongAnswer() {
        streak = 0;
        int hintCost = getHintCost(false);

        if (GameStore.getInstance(this).getGold() > hintCost) {
            GameStore.getInstance(this).setGold(
                    GameStore.getInstance(this).getGold()-hintCost);
        } else {
            GameStore.getInstance(this).setGold(0);
        }
        ((TextView)findViewById(R.id.gameGoldTextView)).setText(
                String.valueOf(GameStore.getInstance(this).getGold()));

        Map<String, String> logParams = new HashMap<String, String>();
        logParams.put("GoldAfter", String.valueOf(GameStore.getInstance(this).getGold()));
        FlurryAgent.logEvent("Game_WrongAnswer", logParams);

        hintCost = getHintCost(true);
        dialog = new DialogManager();
        dialog.context = this;
        dialog.icon = this.getResources().getDrawable(R.drawable.sad);

        if (GameStore.getInstance(this).getGold() >= hintCost) {
            dialog.showConfirmDialog(
                    this.getResources().getString(R.string.wrong),
                    String.format(
                            this.getResources().getString(R.string.wrong_tip_buy),
                            hintCost),
                            dialogListener);
        } else {
            dialog.showInfoDialog(
                    this.getResources().getString(R.string.wrong),
                    this.getResources().getString(R.string.wrong_tip),
                    dialogListener);
        }
    }

    /**
     * Every retreat costs 1 gold, floored at zero, and stops the timer. On level 1 the answer is
     * given free. On higher levels a purchase is offered when gold covers the gift price, and
     * otherwise the activity closes.
     */
    public final void onRetreat() {
        streak = 0;

        if (GameStore.getInstance(this).getGold() > 1) {
            GameStore.getInstance(this).setGold(
                    GameStore.getInstance(this).getGold()-1);
        } else {
            GameStore.getInstance(this).setGold(0);
        }

        GameStore.getInstance(this).saveToPreferences(false);

        timer.stopTimer();
        int answerPrice;

        Map<String, String> logParams = new HashMap<String, String>();
        logParams.put("GoldAfter", String.valueOf(GameStore.getInstance(this).getGold()));
        FlurryAgent.logEvent("Game_Retreat", logParams);

        if (GameStore.getInstance(this).getCurrentLevel()==1) {
            buyCorrectAnswer(true);
        } else {
            answerPrice = getHintCost(true);
            // Gold is compared after the 1-gold deduction. Example at level 2: gold 3 drops to 2,
            // which still meets the price of 2.
            if (GameStore.getInstance(this).getGold() >= answerPrice) {
                ((TextView)findViewById(R.id.gameGoldTextView)).setText(
                        String.valueOf(GameStore.getInstance(this).getGold()));
                dialog = new DialogManager();
                dialog.context = this;
                dialog.icon = this.getResources().getDrawable(R.drawable.icon_reclama);
                dialog.showConfirmDialog(
                        this.getResources().getString(R.string.retreat_title),
                        String.format(
                                this.getResources().getString(R.string.retreat_buy),
                                answerPrice),
                                dialogListener);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        FlurryAgent.init(this, "FLURRY_API_KEY");

        // Ads are set up only when a network is present at creation. Otherwise adView stays null,
        // and the lifecycle methods skip it.
        if (GameStore.isNetworkAvailable(this)) {
            adView = (AdView)this.findViewById(R.id.adView);
            adLoader = new AdManager(this, GameStore.getInstance(this).isAdmobEnabled(), false);
            adLoader.initAds();
            adLoader.attachBanner(adView, adCallback);
        }

        translateOutAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_translate_out);
        translateInAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_translate_in);
        verticalAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_translate_vertical);
        wrongAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_wrong);
        counterAnimation =  AnimationUtils.loadAnimation(this, R.anim.anim_counter);

        translateOutAnimation.setAnimationListener(translateOutListener);
        translateInAnimation.setAnimationListener(translateInListener);
        verticalAnimation.setAnimationListener(verticalListener);

        Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/BD_Cartoon_Shout.ttf");
        ((Button)findViewById(R.id.answerAButton)).setTypeface(myTypeface);
        ((Button)findViewById(R.id.answerBButton)).setTypeface(myTypeface);
        ((Button)findViewById(R.id.answerCButton)).setTypeface(myTypeface);
        ((Button)findViewById(R.id.answerDButton)).setTypeface(myTypeface);
        ((TextView)findViewById(R.id.timerTextView)).setTypeface(myTypeface);
        ((TextView)findViewById(R.id.questionTextView)).setTypeface(myTypeface);
        ((TextView)findViewById(R.id.textViewHintCost)).setTypeface(myTypeface);
        ((TextView)findViewById(R.id.gameGoldTextView)).setTypeface(myTypeface);

        // Any exception while loading is swallowed. questions then stays null, no question is
        // picked, and the buttons keep their layout text.
        try {
            questions = GameStore.getInstance(this).getQuestions();
            if (questions==null) {
                GameStore.getInstance(this).reloadQuestions(
                        GameStore.getInstance(this).getCurrentLevel());
                questions = GameStore.getInstance(this).getQuestions();
            }
        } catch (Exception e) {}

        // When every question of the level is already marked, the level is reset once and searched
        // again.
        if (questions!=null) {
            ((TextView)findViewById(R.id.gameGoldTextView)).setText(
                    String.valueOf(GameStore.getInstance(this).getGold()));
            currentQuestion = findUnansweredQuestion();
            if (currentQuestion < 0) {
                resetQuestions();
                currentQuestion = findUnansweredQuestion();
            }
            // showQuestion is not called from onCreate. The buttons only start
            // translateOutAnimation, whose listener was attached above.
            if (currentQuestion >= 0) {
                startAnimationOnAnswers(translateOutAnimation);
            }
        }

        // The click listeners are attached even when no question was loaded.
        findViewById(R.id.answerAButton).setOnClickListener(answerClickListener);
        findViewById(R.id.answerBButton).setOnClickListener(answerClickListener);
        findViewById(R.id.answerCButton).setOnClickListener(answerClickListener);
        findViewById(R.id.answerDButton).setOnClickListener(answerClickListener);
    }

    /**
     * The ad view is destroyed before super.onDestroy. Afterwards the timer and blink are stopped,
     * so they do not touch this activity, and the bitmaps are recycled.
     */
    @Override
    protected void onDestroy() {
        if (adView!=null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();

        adLoader = null;

        if (timer!=null) {
            timer.stopTimer();
        }
        if (correctAnimator != null) {
            correctAnimator.stopBlink();
        }
        if (timerOffBitmap != null) {
            timerOffBitmap.recycle();
        }
        if (timerOnBitmap != null) {
            timerOnBitmap.recycle();
        }
    }

    /**
     * Back opens an exit confirmation instead of leaving, and the key is reported as handled. All
     * other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog = new DialogManager();
            dialog.context = this;
            dialog.icon = this.getResources().getDrawable(R.drawable.sad);
            dialog.showConfirmDialog(
                    this.getResources().getString(R.string.exit),
                    this.getResources().getString(R.string.ask_exit),
                    dialogListener);
            handled = true;
        }
        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Progress is saved on every pause, after the banner is paused.
     */
    @Override
    protected void onPause() {
        if (adView!=null) {
            adView.pause();
        }

        super.onPause();
        GameStore.getInstance(this).saveToPreferences(true);
    }

    /**
     * GameStore state is reloaded on every resume, after the banner is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (adView!=null) {
            adView.resume();
        }
        GameStore.getInstance(this).loadState();
    }

    /**
     * Persists through the store rather than the Bundle, so nothing extra goes into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GameStore.getInstance(this).saveToPreferences(true);
    }

    /**
     * Starts the analytics session, which onStop ends, and creates the timer only on the first
     * start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this);

        if (timer == null) {
            timer = new GameTimer(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameStore.getInstance(this).saveToPreferences(true);
        FlurryAgent.onEndSession(this);
    }

    /**
     * Slot 1 is button A. A hit starts the blink. A miss marks the button with wrong_btn and plays
     * wrongAnimation, with its listener reattached first.
     */
    public void on_click_answerA(View view) {
        if (correctAnswer == 1) {
            logAnswerClick(view, true);
            showCorrectAnimation();
        } else {
            logAnswerClick(view, false);
            wrongAnimation.setAnimationListener(wrongAnimationListener);
            view.setBackgroundResource(R.drawable.wrong_btn);
            view.startAnimation(wrongAnimation);
        }
    }

    /**
     * The same handling as button A, for slot 2.
     */
    public void on_click_answerB(View view) {
        if (correctAnswer == 2) {
            logAnswerClick(view, true);
            showCorrectAnimation();
        } else {
            logAnswerClick(view, false);
            wrongAnimation.setAnimationListener(wrongAnimationListener);
            view.startAnimation(wrongAnimation);
            view.setBackgroundResource(R.drawable.wrong_btn);
        }
    }

    /**
     * The same handling as button A, for slot 3.
     */
    public void on_click_answerC(View view) {
        if (correctAnswer == 3) {
            logAnswerClick(view, true);
            showCorrectAnimation();
        } else {
            logAnswerClick(view, false);
            wrongAnimation.setAnimationListener(wrongAnimationListener);
            view.startAnimation(wrongAnimation);
            view.setBackgroundResource(R.drawable.wrong_btn);
        }
    }

    /**
     * The same handling as button A, for slot 4.
     */
    public void on_click_answerD(View view) {
        if (correctAnswer == 4) {
            logAnswerClick(view, true);
            showCorrectAnimation();
        } else {
            logAnswerClick(view, false);
            wrongAnimation.setAnimationListener(wrongAnimationListener);
            view.startAnimation(wrongAnimation);
            view.setBackgroundResource(R.drawable.wrong_btn);
        }
    }

    /**
     * Works only while the timer runs. The hint price grows with hintsUsed: the first hint costs 1
     * gold and the second 2. The charge has no floor at zero.
     */
    public void on_click_hint(View view) {
        if ((timer == null) ||
            (!timer.isRunning())) {
            return;
        }

        boolean foundValue  = true;
        int option = -1;
        hintsUsed++;
        hintsShown++;
        int hintViz = -1;
        TextView costHintText = (TextView)findViewById(R.id.textViewHintCost);
        LinearLayout costHintButton = (LinearLayout)findViewById(R.id.hintImageButton);

        GameStore.getInstance(this).setGold(
                GameStore.getInstance(this).getGold()-hintsUsed);

        // The button stays enabled only if gold covers the next price and fewer than two hints
        // were used on this question. Example: with gold 10, the first hint leaves 9 and a next
        // price of 2, so it stays enabled. The second leaves 7 with hintsShown 2, so it is
        // disabled.
        if ((GameStore.getInstance(this).getGold() >= hintsUsed + 1 ) &&
            (hintsShown < 2)) {
            hintViz = View.VISIBLE;
            costHintButton.setEnabled(true);
        } else {
            hintViz = View.INVISIBLE;
            costHintButton.setEnabled(false);
        }
        costHintText.setVisibility(hintViz);

        Button buttonA = (Button)findViewById(R.id.answerAButton);
        Button buttonB = (Button)findViewById(R.id.answerBButton);
        Button buttonC = (Button)findViewById(R.id.answerCButton);
        Button buttonD = (Button)findViewById(R.id.answerDButton);

        // hide one random wrong answer that is still visible
        while(foundValue) {
            // Draws slots until it finds one that is neither the correct slot nor already hidden,
            // then hides that button and ends the loop.
            option = randomBetween(1, 4);

            if (option == correctAnswer) {
                continue;
            }
            switch (option) {
            case 1:
                if (buttonA.getVisibility() == View.VISIBLE) {
                    buttonA.setVisibility(View.INVISIBLE);
                    foundValue = false;
                }
                break;
            case 2:
                if (buttonB.getVisibility() == View.VISIBLE) {
                    buttonB.setVisibility(View.INVISIBLE);
                    foundValue = false;
                }
                break;
            case 3:
                if (buttonC.getVisibility() == View.VISIBLE) {
                    buttonC.setVisibility(View.INVISIBLE);
                    foundValue = false;
                }
                break;
            case 4:
                if (buttonD.getVisibility() == View.VISIBLE) {
                    buttonD.setVisibility(View.INVISIBLE);
                    foundValue = false;
                }
                break;
            }
        }
        ((TextView)findViewById(R.id.gameGoldTextView)).setText(
                String.valueOf(GameStore.getInstance(this).getGold()));
        // The label now shows the price of the next hint, hintsUsed + 1.
        costHintText.setText(
                "" + (hintsUsed + 1));

        Map<String, String> logParams = new HashMap<String, String>();
        logParams.put("QuestionId", String.valueOf(questionId));
        logParams.put("HintCost", String.valueOf(hintsUsed));
        FlurryAgent.logEvent("Game_Hint", logParams);
    }

    /**
     * Ignored unless the timer is running.
     */
    public void on_click_retreat(View view) {
        if ((timer == null) ||
            (!timer.isRunning())) {
            return;
        }
        onRetreat();
    }
}
