package com.briraLio.Raspunde.base;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Activity holding the Play Games client. A completed sign-in is passed to onSubmitFinished when
 * the activity is a SettingsLoadedListener.
 */
public class BaseActivity extends Activity implements GoogleApiClient.ConnectionCallbacks
{
	private GoogleApiClient gamesClient = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		gamesClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).build();
	}

	public final GoogleApiClient getGamesClient()
	{
		return gamesClient;
	}

	public final boolean isSignedIn()
	{
		return gamesClient.isConnected();
	}

	public final void startSignIn()
	{
		gamesClient.connect();
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		if (this instanceof SettingsLoadedListener)
		{
			((SettingsLoadedListener) this).onSubmitFinished();
		}
	}
}
