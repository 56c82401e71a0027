package com.briraLio.Raspunde;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

/**
 * Level selection screen. Each button keeps a state: 0 unlocked and not current, 1 current level,
 * 2 locked but affordable, 3 locked and not affordable. Medium costs 200 gold, hard 500.
 */
public class LevelActivity extends Activity {
	
	//Stores the state of easy button
	private int easyState = 0;
	//Stores the state of medium button
	private int mediumState = 0;
	//Stores the state of hard button
	private int hardState = 0;

    //AdController
    private AdManager adController = null;
    private AdView adView = null;

	//True if we are already in click operation - semaphore
    private boolean clickInProgress = false;
    //True if we are about to go to another activity
    private boolean gameStarting = false;
    
    private ProgressDialog progressDialog = null;
	
	/**
	 * Updates the level buttons based on the current level and unlock status
	 */
	private void updateLevelButtons(){
		Button buttonEasy = (Button)findViewById(R.id.buttonEasy);
		Button buttonMedium = (Button)findViewById(R.id.buttonMedium);
		Button buttonHard = (Button)findViewById(R.id.buttonHard);
		
		// States are recomputed from GameStore on every call, so they must be refreshed after any
		// change to the current level, highest level or gold.
		int currentLevel = GameStore.getInstance(this).getCurrentLevel();
		
    	if (currentLevel == 1){
    		buttonEasy.setBackgroundDrawable(this.getResources().getDrawable(
    				R.drawable.wrong_btn));
    		buttonEasy.setTextColor(Color.parseColor("#FFFFFF"));
    		easyState = 1;
    	}
		else{
			buttonEasy.setTextColor(Color.parseColor("#004269"));
			buttonEasy.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.normal_btn));
			easyState = 0;
		}
    	
    	if (currentLevel == 2){
    		buttonMedium.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.wrong_btn));
    		buttonMedium.setTextColor(Color.parseColor("#FFFFFF"));
    		mediumState = 1;
    	}
		else{
			buttonMedium.setTextColor(Color.parseColor("#004269"));
			// Medium stays locked while the highest level is below 2.
			if (GameStore.getInstance(this).getHighestLevel() < 2){
				if (GameStore.getInstance(this).getGold() >= 200){
					//Gold enough
					buttonMedium.setBackgroundDrawable(this.getResources().getDrawable(
							R.drawable.locked_active_btn));
					mediumState = 2;
				}
				else{
					//Locked and no gold
					buttonMedium.setBackgroundDrawable(this.getResources().getDrawable(
							R.drawable.locked_btn));
					mediumState = 3;
				}
			}
			else{	//unlocked
				buttonMedium.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.normal_btn));
				mediumState = 0;
			}
		}
    	
    	if (currentLevel == 3){
    		buttonHard.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.wrong_btn));
    		buttonHard.setTextColor(Color.parseColor("#FFFFFF"));
    		hardState = 1;
    	}
		else{
			buttonHard.setTextColor(Color.parseColor("#004269"));
			if (GameStore.getInstance(this).getHighestLevel() < 3){
				// Hard can be bought only after medium is unlocked: with 600 gold but highest
				// level 1, hard stays in state 3.
				if (GameStore.getInstance(this).getGold() >= 500 && 
					GameStore.getInstance(this).getHighestLevel() == 2){
					//Gold enough and medium level is unlocked
					buttonHard.setBackgroundDrawable(this.getResources().getDrawable(
							R.drawable.locked_active_btn));
					hardState = 2;
				}
				else{
					//Locked and no gold
					buttonHard.setBackgroundDrawable(this.getResources().getDrawable(
							R.drawable.locked_btn));
					hardState = 3;
				}
			}
			else{	//unlocked
				buttonHard.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.normal_btn));
				hardState = 0;
			}
		}
	}
	
	/**
	 * Updates the gold
	 */
	private void updateGoldText(){
		final TextView textGold = (TextView)findViewById(R.id.textGold);
		textGold.setText(String.valueOf(GameStore.getInstance(this).getGold()));
	}
	
	/**
	 * Call this to show the progress
	 */
	private void showProgress(){
		// Any earlier dialog is dismissed first, so only one is ever tracked and left open.
		hideProgress();

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.please_wait));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	/**
	 * Called to start the game
	 */
	private void startGame(){
		//Check to see if level is loaded 
		if (GameStore.getInstance(this).getCurrentLevel() != GameStore.getInstance(this).getLoadedLevel()
				|| GameStore.getInstance(this).isInChallenge()){
			// The level loaded in GameStore differs from the chosen one, or a challenge replaced
			// the level's questions, so it must be loaded before the game starts.
			showProgress();
			//It is not, call the Launcher
			// The launch task is posted to the main thread, so it runs only after this click
			// handler has returned.
			new Handler().post(new LevelLaunchTask(this));
		}
		else{
			//It is, start the game, but first show the progress
			showProgress();

			Intent intent = new Intent(this, GameActivity.class);
			startActivity(intent);
			// Finishing means Back from the game does not return to this screen.
			finish();
		}
	}
	
	/**
	 * Called to hide the progress - and clean the dialog
	 */
	protected final void hideProgress(){
		if (progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * Called at first launch
	 */
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_level);
	    
		//Start Flurry Analytics
		FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
		
        //Initialize Google Ad
        if (GameStore.isNetworkAvailable(this)){
	        // Ads are set up only if the network is available at creation; otherwise adView stays
	        // null and the lifecycle methods skip it.
	        adView = (AdView)findViewById(R.id.adView);
	        
	        adController = new AdManager(this, GameStore.getInstance(this).isAdmobEnabled(), false);
	        adController.initAds();
	        
	        adController.attachBanner(adView, null);
        }
        
		DisplayMetrics metrics = new DisplayMetrics();
 	   	getWindowManager().getDefaultDisplay().getMetrics(metrics);
 	      
		//Adjust for resolution 
	      if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 
	    		  Configuration.SCREENLAYOUT_SIZE_NORMAL){
	    	  // Small screen means 160 dpi with a side of at most 320 pixels. Layout sizes are in
	    	  // pixels, so the logo becomes 150 by 150 pixels; large screens get 400 by 400.
	    	  if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM && (metrics.widthPixels < 321 || metrics.heightPixels < 321)){
	    		  //Very small screen
    			  ImageView logo = (ImageView)findViewById(R.id.imageViewLogoLevel);
    			  ViewGroup.LayoutParams params = logo.getLayoutParams();
    			  params.height = 150;
    			  params.width = 150;
    			  logo.setLayoutParams(params);
	    	  }
	    	  else if (metrics.heightPixels > 800 && metrics.widthPixels > 399){	//large screen
	    		  //Adjust
	    		  ImageView logo = (ImageView)findViewById(R.id.imageViewLogoLevel);
    			  ViewGroup.LayoutParams params = logo.getLayoutParams();
    			  params.height = 400;
    			  params.width = 400;
    			  logo.setLayoutParams(params);
	    	  }
	      }
	    
	    Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/BD_Cartoon_Shout.ttf");
	    Button buttonEasy = (Button)findViewById(R.id.buttonEasy);
	    Button buttonMedium = (Button)findViewById(R.id.buttonMedium);
	    Button buttonHard = (Button)findViewById(R.id.buttonHard);
	    Button buttonHighScore = (Button)findViewById(R.id.buttonHighScore);
	    TextView textGold = (TextView)findViewById(R.id.textGold);
	    buttonEasy.setTypeface(font);
	    buttonMedium.setTypeface(font);
	    buttonHard.setTypeface(font);
	    textGold.setTypeface(font);
	    buttonHighScore.setTypeface(font);
	    
	    //Adjust status
	    updateLevelButtons();
	    //Adjust the gold
	    updateGoldText();
	  }
	  
	  @Override
	  protected void onDestroy(){
          if (adView != null){
          	//Destroy the ads
          	adView.destroy();
          	adView = null;
          }
          
		  super.onDestroy();
	  }
	  
	  /**
	   * Called when easy button is clicked
	   * @param v
	   */
	  public void onEasyClick(View v){	
		  // Once gameStarting is set it is never cleared in this class, so after a game starts
		  // every further level tap is ignored.
		  if (clickInProgress == true || gameStarting == true)
			  return;

		  //Set flag
		  clickInProgress = true;
		  
		//If already pressed once, start the game
	    if (easyState == 0){
	    	//Change the level
	    	FlurryAgent.logEvent("Level_Changed_Easy");
	    	
	    	GameStore.getInstance(this).setCurrentLevel(1);
			//Save game settings
			GameStore.getInstance(this).saveToPreferences(false);
		}
	    
	    // Because the buttons are refreshed before the check below, a level just selected is
	    // already state 1 here, so one tap on an unlocked level both selects it and starts the
	    // game.
	    updateLevelButtons();
	    updateGoldText();
	    
	    if (easyState == 1){
	    	//Start the game
			FlurryAgent.logEvent("Level_StartGame");
	    	gameStarting = true;
	    	startGame();
	    	clickInProgress = false;
	    }
	    
	    clickInProgress = false;
	  }
	  
	  /**
	   * Called when medium button is clicked
	   * @param v
	   */
	  public void onMediumClick(View v){		  
		  if (clickInProgress == true || gameStarting == true)
			  return;

		  //Set flag
		  clickInProgress = true;
		  
		  //If already pressed once, start the game
	    if (mediumState == 0){
	    	//Change the level
	    	FlurryAgent.logEvent("Level_Changed_Medium");
	    	
	    	GameStore.getInstance(this).setCurrentLevel(2);
			//Save game settings
			GameStore.getInstance(this).saveToPreferences(false);
		}
	    else if (mediumState == 2){	//Locked and gold is enough
	    	//Buy it
	    	GameStore.getInstance(this).setGold(GameStore.getInstance(this).getGold() - 200);
	    	//Unlock the level
	    	GameStore.getInstance(this).setHighestLevel(2);
			//Save game settings
			GameStore.getInstance(this).saveToPreferences(false);
			//Log to Flurry
			Map<String, String> data = new HashMap<String, String>();
			data.put("GoldAfter", String.valueOf(GameStore.getInstance(this).getGold()));
			FlurryAgent.logEvent("Level_Unlock_Medium", data);
	    }
	    else if (mediumState == 3){	//Locked and not enough gold
	    	//Tell the user how much gold is needed to unlock the level
	    	String messageOut = String.format(getResources().getString(R.string.warning_unlock), 200);
	    	Toast toast = Toast.makeText(this, messageOut, Toast.LENGTH_SHORT);
	    	toast.show();
	    }
	    
	    updateLevelButtons();
	    updateGoldText();
	    
	    if (mediumState == 1){
	    	//Start the game
			FlurryAgent.logEvent("Level_StartGame");
	    	gameStarting = true;
	    	startGame();
	    	clickInProgress = false;
	    }
	    
	    clickInProgress = false;
	  }
	
	  /**
	   * Called when the view needs to transition to hard level
	   * @param v
	   */
	  public void onHardClick(View v){		  
		  if (clickInProgress == true || gameStarting == true)
			  return;
		  
		  //Set flag
		  clickInProgress = true;
		  
		  //If already pressed once, start the game
	    if (hardState == 0){
	    	//Change level
	    	FlurryAgent.logEvent("Level_Changed_Hard");
	    	GameStore.getInstance(this).setCurrentLevel(3);
			//Save game settings
			GameStore.getInstance(this).saveToPreferences(false);
		}
	    else if (hardState == 2){	//Locked and gold is enough
	    	//Buy it
	    	GameStore.getInstance(this).setGold(GameStore.getInstance(this).getGold() - 500);
	    	//Unlock the level
	    	GameStore.getInstance(this).setHighestLevel(3);
			//Save game settings
			GameStore.getInstance(this).saveToPreferences(false);
			//Log to Flurry
			Map<String, String> data = new HashMap<String, String>();
			data.put("GoldAfter", String.valueOf(GameStore.getInstance(this).getGold()));
			FlurryAgent.logEvent("Level_Unlock_Hard", data);
	    }
	    else if (hardState == 3){	//Locked and not enough gold
	    	//Tell the user how much gold is needed to unlock the level
	    	String messageOut = String.format(getResources().getString(R.string.warning_unlock), 500);
	    	Toast toast = Toast.makeText(this, messageOut, Toast.LENGTH_SHORT);
	    	toast.show();
	    }
	    
	    updateLevelButtons();
	    updateGoldText();
	    
	    if (hardState == 1){
	    	//Start the game
			FlurryAgent.logEvent("Level_StartGame");	
	    	gameStarting = true;
	    	startGame();
	    	clickInProgress = false;
	    }
	    
	    clickInProgress = false;
	  }
	  
	  /**
	   * Called when highscore is clicked
	   * @param v - this view
	   */
	  public void onHighScoreClick(View v){
		//Log to Flurry
		FlurryAgent.logEvent("Level_Statistics");

		  Intent intent = new Intent(this, HighScoreActivity.class);
			startActivity(intent);
	  }
	  
	  //start page view
	 	@Override
	 	protected void onStart(){
	 		super.onStart();
	 		//Start Flurry Analytics
	 		FlurryAgent.onStartSession(this);
	 	}
	 	
	 	//end page view
	 	@Override
	 	protected void onStop(){
	 		super.onStop();
	 		// Saves the store on every stop, besides the saves made after each change.
	 		GameStore.getInstance(this).saveToPreferences(false);
	 		
	 		//End flurry session
	 		FlurryAgent.onEndSession(this);
	 	}
	 	
	 	@Override
	 	  protected void onPause(){
			 if (adView != null){
				 adView.pause();
			 }
			 
			 super.onPause();
			 
			 // The dialog is dropped whenever the screen is left, e.g. when the game activity
			 // starts.
			 hideProgress();
	 	  }

	 	@Override
	 	  protected void onResume(){
			 super.onResume();
	 		if (adView != null){
				 adView.resume();
	 		}
	 	}

}
