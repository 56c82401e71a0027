package com.briraLio.Raspunde;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.briraLio.Raspunde.base.BaseActivity;
import com.briraLio.Raspunde.base.SettingsLoadedListener;
import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;

/**
 * Main menu: play, levels, challenge, help and online scores. It shows the Loading screen on first
 * create, the consent and rate dialogs, a start-up interstitial every few starts, and fetches the
 * remote config once a day.
 */
public class MainActivity extends BaseActivity implements SettingsLoadedListener {
	AdView adView = null;
	AdManager adManager = null;
	boolean resumed = false;
	ActionDialog challengeDialog = null;
	private ProgressDialog progressDialog = null;

	/**
	 * Logs that the banner was shown after a tap on the menu background.
	 */
	static void logShowBanner() {
		FlurryAgent.logEvent("Main_ShowBanner");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
		GameStore store = GameStore.getInstance(this);
		FlurryAgent.init(this, "FLURRY_API_KEY");

		// The banner stays hidden (invisible in the layout) until the menu background is tapped.
		if (GameStore.isNetworkAvailable(this)) {
			adView = (AdView) findViewById(R.id.adView);
			adManager = new AdManager(this, store.isAdmobEnabled(), true);
			adManager.initAds();
			adManager.attachBanner(adView, null);
		}
		findViewById(R.id.mainLayout).setOnClickListener(new MainViewClickListener(this));

		if (savedInstanceState == null) {
			startActivityForResult(new Intent(this, Loading.class), 1);
		}
		store.showConsentDialog();
		AppRater.showRateDialog(this);
		if (store.isLastUpdateOlderThanDay()) {
			new ConfigFetcher().checkNetworkAndFetch(this, new ActivityRef(this));
		}

		if (adManager != null && store.getStartsWithoutAds() >= store.getStartsBetweenAds()
				&& store.isLastAdOlderThan(store.getMinBetweenAds())) {
			AdProvider provider = adManager.isAdEnabled(AdProvider.ADMOB) ? AdProvider.ADMOB : AdProvider.CHART_BOOST;
			if (adManager.isAdEnabled(provider)) {
				showLoading();
				adManager.requestAd(provider, new MainResultListener(this));
				// Hides loading after 5 seconds when no ad answers.
				new CountdownTask(this).execute(new Integer[] { 5 });
			}
			store.setStartsWithoutAds(0);
		} else {
			store.setStartsWithoutAds(store.getStartsWithoutAds() + 1);
		}
		store.saveToPreferences(false);
	}

	final void showLoading() {
		hideLoading();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.please_wait));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	final void hideLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Hands the fetched config text to GameStore; an empty text changes nothing.
	 */
	final void saveOnlineSettings(String config) {
		GameStore.getInstance(this).loadOnlineConfig(config);
	}

	final void submitScores() {
		startActivity(new Intent(this, HighScoreActivity.class));
	}

	/**
	 * Unlocks the achievements that the saved figures have earned and opens their list. When not
	 * signed in, it signs in first if signIn is true and goes on from onSubmitFinished.
	 */
	final void unlockAchievements(boolean signIn) {
		if (!isSignedIn()) {
			if (signIn) {
				startSignIn();
			}
			return;
		}
		GameStore store = GameStore.getInstance(this);
		if (store.getHighestLevel() >= 2) {
			Games.Achievements.unlock(getGamesClient(), getString(R.string.achievement_nivel_mediu));
		}
		if (store.getHighestLevel() >= 3) {
			Games.Achievements.unlock(getGamesClient(), getString(R.string.achievement_nivel_greu));
		}
		if (store.getChallengeWins() >= 1) {
			Games.Achievements.unlock(getGamesClient(), getString(R.string.achievement_provocare_castigata));
		}
		startActivityForResult(Games.Achievements.getAchievementsIntent(getGamesClient()), 9002);
	}

	@Override
	public final void onSubmitFinished() {
		unlockAchievements(false);
	}

	public void onPlayClick(View v) {
		showLoading();
		new Handler().post(new GameStartTask(this));
	}

	public void onLevelsClick(View v) {
		startActivity(new Intent(this, LevelActivity.class));
	}

	public void onChallengeClick(View v) {
		// The challenge costs 10 gold; with less, only a toast tells how much is needed.
		if (GameStore.getInstance(this).getGold() < 10) {
			String messageOut = String.format(getResources().getString(R.string.warning_challenge), 10);
			Toast.makeText(this, messageOut, Toast.LENGTH_SHORT).show();
			return;
		}
		challengeDialog = new ActionDialog(this, true);
		challengeDialog.setTitleText(getResources().getString(R.string.challenge));
		challengeDialog.setMessage(getResources().getString(R.string.challenge_ask));
		challengeDialog.setIcon(getResources().getDrawable(R.drawable.happy));
		challengeDialog.setCallback(new ConfirmClickListener(this));
		challengeDialog.show();
	}

	public void onHelpClick(View v) {
		startActivity(new Intent(this, HelpActivity.class));
	}

	public void onOnlineScoresClick(View v) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.online_scores)
				.setItems(R.array.online_scores_items, new OnlineScoresDialogListener(this))
				.show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this);
		if (adManager != null && adManager.isAdEnabled(AdProvider.CHART_BOOST)) {
			Chartboost.onStart(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		if (adView != null) {
			adView.resume();
		}
		if (adManager != null && adManager.isAdEnabled(AdProvider.CHART_BOOST)) {
			Chartboost.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		resumed = false;
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		if (adManager != null && adManager.isAdEnabled(AdProvider.CHART_BOOST)) {
			Chartboost.onPause(this);
		}
		// The gold taken for a challenge is saved before the next screen reloads the state.
		GameStore.getInstance(this).saveToPreferences(false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		if (adManager != null && adManager.isAdEnabled(AdProvider.CHART_BOOST)) {
			Chartboost.onStop(this);
		}
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
		super.onDestroy();
		if (adManager != null && adManager.isAdEnabled(AdProvider.CHART_BOOST)) {
			Chartboost.onDestroy(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes a shown Chartboost ad; only when none was shown does the menu's Back
		// go on.
		if (keyCode == KeyEvent.KEYCODE_BACK && adManager != null && adManager.isAdEnabled(AdProvider.CHART_BOOST)
				&& Chartboost.onBackPressed()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
