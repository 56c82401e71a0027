/*
 * Shows, for each difficulty level 1 to 3, the correct-answer count, total and accuracy read from
 * GameStore, and sends them to Google Play Games leaderboards and Flurry. SubmitToSwarm checks the
 * network, then either submits and opens the leaderboards, or sets submitPending and starts
 * sign-in. The onSubmitFinished callback submits again and opens the leaderboards only when that
 * flag is set, then clears it. Accuracy is truncated to two decimals before it is shown, logged or
 * multiplied by 100 for the leaderboards.
 */
package com.briraLio.Raspunde;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briraLio.Raspunde.base.BaseActivity;
import com.briraLio.Raspunde.base.SettingsLoadedListener;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.games.Games;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages general statistics activity
 */
public class HighScoreActivity extends BaseActivity implements SettingsLoadedListener{
	/**
	 * Set this to true when user needs a score submission because he is not logged
	 * It resets to false immediately after usage
	 */
	private boolean submitPending = false;
	
	/**
	 * Defaul constructor
	 */
	public HighScoreActivity(){
		super();
	}

	
	/**
	  * Applies the new typeface
	  * @param layout Layout to apply the font to
	  */
	private void applyTypeface(ViewGroup layout){
		// Missing layouts are skipped without error.
		if (layout == null)
			return;
		// A new typeface is created on each call; only direct children that are TextViews, buttons
		// included, are changed, and nested groups are not visited.
		final Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/BD_Cartoon_Shout.ttf");
    	for (int i = 0; i < layout.getChildCount(); ++i){
    		View view = layout.getChildAt(i);
    		if (view instanceof TextView){
    			TextView text = (TextView)view;
    			text.setTypeface(font);
    		}
    	}
	}
	
	/**
	 * Submit the scores to the Google Play leaderboards and log them to Flurry
	 */
	private void submitScores(boolean withLeaderboard){
		//Easy
		final int correctEasy = GameStore.getInstance(this).getCorrectCount(1);
		// Level 1 is the easy tier here, 2 medium and 3 hard.
		final int totalEasy = GameStore.getInstance(this).getTotalByLevel(1);
		
		// Only levels with a nonzero total add entries, so with no answers at all an empty map is
		// logged.
		Map<String, String> data = new HashMap<String, String>();
		
		// A zero total skips the level entirely, which avoids dividing by zero and sends nothing
		// for it.
		if (totalEasy > 0){
			float accuracyf = correctEasy / (float)totalEasy * 100.0f;
			// Truncates to two decimals: 2 correct of 3 gives 66.666664, then 6666.6664, then int
			// 6666, then 66.66.
			accuracyf = (int)(accuracyf * 100.0f) / 100.0f;
			
			Games.Leaderboards
					.submitScore(getGamesClient(), getString(R.string.leaderboard_usor__raspunsuri_corecte), correctEasy);
			// The accuracy score is 100 times the truncated percentage as a long, so 66.66 is sent
			// as about 6666; the cast drops any fraction.
			Games.Leaderboards.submitScore(getGamesClient(), 
					getString(R.string.leaderboard_usor__acuratete), (long)(100.0f * accuracyf));
			
			data.put("Raspunsuri Easy", String.valueOf(correctEasy));
			data.put("Acuratete Easy", String.valueOf(accuracyf));
			data.put("Total Easy", String.valueOf(totalEasy));
		}

		//Medium
		final int correctMedium = GameStore.getInstance(this).getCorrectCount(2);
		// Same steps as the easy level, with the medium leaderboards.
		final int totalMedium = GameStore.getInstance(this).getTotalByLevel(2);
		
		if (totalMedium > 0){
			float accuracyf = correctMedium / (float)totalMedium * 100.0f;
			accuracyf = (int)(accuracyf * 100.0f) / 100.0f;
			
			Games.Leaderboards
				.submitScore(getGamesClient(), getString(R.string.leaderboard_mediu__raspunsuri_corecte), correctMedium);
			Games.Leaderboards.submitScore(getGamesClient(),
					getString(R.string.leaderboard_mediu__acuratete), (long)(100.0f * accuracyf));
			
			data.put("Raspunsuri Medium", String.valueOf(correctMedium));
			data.put("Acuratete Medium", String.valueOf(accuracyf));
			data.put("Total Medium", String.valueOf(totalMedium));
		}
		
		//Hard
		final int correctHard = GameStore.getInstance(this).getCorrectCount(3);
		// Same steps again, with the hard leaderboards.
		final int totalHard = GameStore.getInstance(this).getTotalByLevel(3);
		
		if (totalHard > 0){
			float accuracyf = correctHard / (float)totalHard * 100.0f;
			accuracyf = (int)(accuracyf * 100.0f) / 100.0f;
			
			Games.Leaderboards
				.submitScore(getGamesClient(), getString(R.string.leaderboard_greu__raspunsuri_corecte), correctHard);
			Games.Leaderboards.submitScore(getGamesClient(), 
					getString(R.string.leaderboard_greu__acuratete), (long)(100.0f * accuracyf));
			
			data.put("Raspunsuri Hard", String.valueOf(correctHard));
			data.put("Acuratete Hard", String.valueOf(accuracyf));
			data.put("Total Hard", String.valueOf(totalHard));
		}
		
		//Log the submitted data to Flurry
		FlurryAgent.logEvent("Send_Data_Swarm", data);
		
		//Show leaderboard
		if (withLeaderboard)
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getGamesClient()), 9001);
	}
	
	/**
	 * Called when someone presses the submit button
	 * @param v - view
	 */
	public void SubmitToSwarm(View v){
		//Check for network availability
		//If there is no connection, we must inform the user
		if (GameStore.isNetworkAvailable(this) == false){
			// Offline, a warning is shown and the method returns before logging or submitting
			// anything.
			DialogManager alert = new DialogManager();
			alert.context = this;
			alert.icon = getResources().getDrawable(R.drawable.warning);
			alert.showInfoDialog(getResources().getString(R.string.no_internet), 
					getResources().getString(R.string.no_internet_tip), null);
			return;
		}
		
		//Log to flurry
		FlurryAgent.logEvent("Submit_Score");

		// Not signed in: the flag records the request and sign-in starts; the scores go out later
		// through onSubmitFinished.
		if (isSignedIn() == false){
			submitPending = true;
			startSignIn();
		}
		else
			submitScores(true);
	}
	
	
	/**
	 * Submits on every call but opens the leaderboards only when the button asked for it; clearing
	 * the flag afterwards keeps later callbacks from opening them again.
	 */
	@Override
  	public final void onSubmitFinished(){
		submitScores(submitPending);
		submitPending = false;		
	}
	
	/**
	 * On activity create
	 */
	 @Override
	  protected void onCreate(Bundle savedInstanceState) {
		//Create super class
		super.onCreate(savedInstanceState);
		
		
		//Continue
	    setContentView(R.layout.activity_highscore);
	    
		//Get flurry analytics
		FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");

	    //Easy
	    RelativeLayout layoutEasy = (RelativeLayout) findViewById(R.id.layoutscoreEasy);
	    // Each level's layout gets the font on its direct text children.
	    applyTypeface(layoutEasy);
	    
	    //Medium
	    RelativeLayout layoutMedium = (RelativeLayout) findViewById(R.id.layoutscoreMedium);
	    applyTypeface(layoutMedium);
	    
	    //Hard
	    RelativeLayout layoutHard = (RelativeLayout) findViewById(R.id.layoutscoreHard);
	    applyTypeface(layoutHard);
	    
	    // The submit button is styled separately with its own copy of the font.
	    Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/BD_Cartoon_Shout.ttf");
	    Button submitButton = (Button) findViewById(R.id.buttonSubmit);
	    submitButton.setTypeface(font);
	    
	    //Easy Level
	    //Update easy level
		final int correctEasy = GameStore.getInstance(this).getCorrectCount(1);
		final int totalEasy = GameStore.getInstance(this).getTotalByLevel(1);
		
		final TextView textViewCorrectEasy = (TextView)findViewById(R.id.textViewCorrectEasyRez);
		textViewCorrectEasy.setText(String.valueOf(correctEasy));
		
		final TextView textViewTotalEasy = (TextView)findViewById(R.id.textViewTotalEasyRez);
		textViewTotalEasy.setText(String.valueOf(totalEasy));
		
		//Calculate accuracy
		final TextView textViewAccuracyEasy = (TextView)findViewById(R.id.textViewAccuracyEasyRez);
		// With no answers the division would give NaN, so a fixed "0%" is shown instead.
		if (totalEasy == 0)	//guard against errors
			textViewAccuracyEasy.setText("0%");
		else{
			float accuracyF = (correctEasy / (float)totalEasy) * 100.0f;
			accuracyF = (int)(accuracyF * 100.0f) / 100.0f; //truncate to two decimal figures
			// Gives for example "66.66%"; String.format uses the default locale, so the decimal
			// separator may be a comma.
			final String accuracyStr = String.format("%.2f%%", accuracyF);
			textViewAccuracyEasy.setText(accuracyStr);
		}
		
	    //Medium Level
	    //Update medium level
		final int correctMedium = GameStore.getInstance(this).getCorrectCount(2);
		// Medium repeats the easy steps, with its own views.
		final int totalMedium = GameStore.getInstance(this).getTotalByLevel(2);
		
		final TextView textViewCorrectMedium = (TextView)findViewById(R.id.textViewCorrectMediumRez);
		textViewCorrectMedium.setText(String.valueOf(correctMedium));
		
		final TextView textViewTotalMedium = (TextView)findViewById(R.id.textViewTotalMediumRez);
		textViewTotalMedium.setText(String.valueOf(totalMedium));
		
		//Calculate accuracy
		final TextView textViewAccuracyMedium = (TextView)findViewById(R.id.textViewAccuracyMediumRez);
		if (totalMedium == 0)	//guard against errors
			textViewAccuracyMedium.setText("0%");
		else{
			float accuracyMF = (correctMedium / (float)totalMedium) * 100.0f;
			accuracyMF = (int)(accuracyMF * 100.0f) / 100.0f; //truncate to two decimal figures
			final String accuracyStrM = String.format("%.2f%%", accuracyMF);
			
			textViewAccuracyMedium.setText(accuracyStrM);
		}
		
	    //Hard Level
	    //Update hard level
		final int correctHard = GameStore.getInstance(this).getCorrectCount(3);
		// Hard repeats the same steps.
		final int totalHard = GameStore.getInstance(this).getTotalByLevel(3);
		
		final TextView textViewCorrectHard = (TextView)findViewById(R.id.textViewCorrectHardRez);
		textViewCorrectHard.setText(String.valueOf(correctHard));
		
		final TextView textViewTotalHard = (TextView)findViewById(R.id.textViewTotalHardRez);
		textViewTotalHard.setText(String.valueOf(totalHard));
		
		//Calculate accuracy
		final TextView textViewAccuracyHard = (TextView)findViewById(R.id.textViewAccuracyHardRez);
		if (totalHard == 0)	//guard against errors
			textViewAccuracyHard.setText("0%");
		else{
			float accuracyHF = (correctHard / (float)totalHard) * 100.0f;
			accuracyHF = (int)(accuracyHF * 100.0f) / 100.0f;		
			final String accuracyStrH = String.format("%.2f%%", accuracyHF);
			
			textViewAccuracyHard.setText(accuracyStrH);
		}
	    
	  }
	 
	 @Override
	 protected void onDestroy(){
		 
		 // These lifecycle overrides only call the superclass.
		 super.onDestroy();
	 }
	 
	 @Override
	 protected void onPause(){
		 
		super.onPause();
	 }

	 @Override
	 protected void onResume(){
		 super.onResume();
	 }
	 
	 @Override
	 protected void onStart(){
		// The Flurry session opened here is closed in onStop.
		super.onStart();
		
		//Start Flurry Analytics
		FlurryAgent.onStartSession(this);
	 }
	 
	 @Override
	 protected void onStop(){
		 super.onStop();
		 
		//End flurry session
		 FlurryAgent.onEndSession(this);
	 }
}
