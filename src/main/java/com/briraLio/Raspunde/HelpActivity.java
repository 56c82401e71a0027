/*
 * Shows a help screen in a custom font, plays an entrance animation, and handles the Facebook
 * button. With a network available, the button grants a gold bonus in GameStore once, guarded by a
 * stored flag. It then opens the page in the Facebook app when that app is installed and enabled,
 * or in a browser otherwise. A non-cancelable progress dialog goes up before the launch and is
 * dismissed in onStop, and a Flurry session spans onStart to onStop.
 */
package com.briraLio.Raspunde;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class HelpActivity extends Activity {

	/**
	 * Played on the pressed Facebook view just before the page is opened.
	 */
	private Animation translateOutAnimation = null;
	private Animation translateInAnimation = null;
	
	Animation verticalAnimation = null;
	Animation fadeInAnimation = null;
	
	/**
	 * Created in onFacebook and dismissed in onStop; stays null until the button is pressed.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Constructor
	 */
	public HelpActivity(){
		super();
	}
	
	/**
	 * Called at first launch
	 */
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_help);
	    // One typeface is loaded from assets and shared by the title, the five help texts and the
	    // Facebook caption.
	    Typeface fontHelp = Typeface.createFromAsset(this.getAssets(), "fonts/BD_Cartoon_Shout.ttf");
	    TextView textHelp = (TextView)findViewById(R.id.textViewTitle);
	    textHelp.setTypeface(fontHelp);
	    textHelp = (TextView)findViewById(R.id.textViewHelp1);
	    textHelp.setTypeface(fontHelp);
	    textHelp = (TextView)findViewById(R.id.textViewHelp2);
	    textHelp.setTypeface(fontHelp);
		textHelp = (TextView)findViewById(R.id.textViewHelp3);
		textHelp.setTypeface(fontHelp);
	    textHelp = (TextView)findViewById(R.id.textViewHelp4);
		textHelp.setTypeface(fontHelp);
	    textHelp = (TextView)findViewById(R.id.textViewHelp5);
	    textHelp.setTypeface(fontHelp);
		textHelp = (TextView)findViewById(R.id.textViewFaceBook);
		textHelp.setTypeface(fontHelp);
		
		//Start Flurry Analytics
		FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
		
		//Load animations
		translateOutAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_translate_out);
		// Only this animation gets a listener; animationListener is a field initializer, so it
		// already exists when onCreate runs.
		translateInAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_translate_in);
		
		verticalAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_translate_vertical);
		fadeInAnimation = AnimationUtils.loadAnimation(this,  R.anim.anim_fade_in);
		
		//Register listeners
		translateInAnimation.setAnimationListener(animationListener);
		
		//Play start up animations
		findViewById(R.id.imageViewFacebook).setVisibility(View.INVISIBLE);
		// The Facebook image and the title start hidden while the Facebook caption slides in.
		findViewById(R.id.textViewTitle).setVisibility(View.INVISIBLE);
		
		findViewById(R.id.textViewFaceBook).startAnimation(translateInAnimation);
	  }
	  
	  /**
	   * Handles animation events
	   */
	  private Animation.AnimationListener animationListener = new HelpAnimationListener(this);
	  
	  /**
	   * Called when Facebook button is pressed
	   * @param v - this view
	   */
	  public void onFacebook(View v){
		  // Offline, only a warning dialog is shown: no bonus is granted and nothing is opened.
		  if (GameStore.isNetworkAvailable(this) == false){
			  DialogManager alert = new DialogManager();
			  alert.context = this;
			  alert.icon = getResources().getDrawable(R.drawable.warning);
			  alert.showInfoDialog(getResources().getString(R.string.no_internet), 
					  getResources().getString(R.string.no_internet_tip), null);
		  }
		  else{
			  
			  // The flag is read before it is set, so the 5 gold is added once, for example 12
			  // becomes 17, and it is saved right away.
			  if (GameStore.getInstance(this).isFacebookBonusTaken() == false){
				  GameStore.getInstance(this).setFacebookBonusTaken();
				  GameStore.getInstance(this).setGold(GameStore.getInstance(this).getGold() + 5);
				  GameStore.getInstance(this).saveToPreferences(false);
			  }
			  
				//Log to Flurry
			  FlurryAgent.logEvent("Help_OnFacebook");
			  
			  v.startAnimation(translateOutAnimation);
			  Uri uri = Uri.parse("https://www.facebook.com/ExampleGameStudio");
			    Intent facebookIntent;
			    // getApplicationInfo throws when the Facebook package is not installed; the catch
			    // then falls back to the plain web address.
			    try {
			        ApplicationInfo info = getPackageManager().getApplicationInfo("com.facebook.katana", 0 );
			        // Open the page in the Facebook app when it is installed and enabled
			        if (info.enabled){
			        	// This scheme asks the Facebook app to show the web page inside the app; a
			        	// disabled app keeps the web address.
			        	uri = Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com/ExampleGameStudio");
			        }
			        facebookIntent = new Intent(Intent.ACTION_VIEW, uri);
			    } 
			    catch (Exception e){
				        facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleGameStudio"));
				}
			    
			    // Cannot be cancelled by the user; it stays until onStop dismisses it once the
			    // launched activity covers this one.
			    progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getResources().getString(R.string.please_wait));
				progressDialog.setCancelable(false);
				progressDialog.show();
			 	    
			    startActivity(facebookIntent);
		  }
	  }
	  
	  @Override
	 	protected void onStart(){
	 		super.onStart();
	 		//Start Flurry Analytics
	 		FlurryAgent.onStartSession(this);
	 	}
	 	
	 	@Override
	 	protected void onStop(){
	 		super.onStop();
	 		//End flurry session
	 		FlurryAgent.onEndSession(this);
	 		
			// Null when the button was never pressed, so there is nothing to dismiss.
			if (progressDialog != null)
				progressDialog.dismiss();
	 	}
}
