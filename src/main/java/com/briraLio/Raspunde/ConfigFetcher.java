package com.briraLio.Raspunde;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Fetches the remote configuration and hands it to the activity's saveOnlineSettings. An empty
 * string means offline or nothing read.
 */
public final class ConfigFetcher {
	/**
	 * The task that fetches the remote configuration
	 */
	RemoteConfigTask task;
	
	/**
	 * Reference to the activity requesting the config
	 */
	private ActivityRef callback;
	
	/**
	 * Constructor that initializes the local variables
	 */
	public ConfigFetcher(){
		this.task = null;
		this.callback = null;
	}
	
	/**
	 * Checks network connectivity and runs the AsyncTask that fetches the remote configuration file
	 * from the remote server. Returns the configuration via callback.
	 * @param c the context used to get access to the connectivity manager
	 * @param h the reference to the activity requesting the configuration file
	 */
	public final void checkNetworkAndFetch(Context c, ActivityRef h){
		// The callback is stored first, so the offline path below reports its result too.
		this.callback = h;
		
		//check if network connectivity exists
		ConnectivityManager manager =
				(ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

		//if network connectivity does not exist, return
		if(!isConnected){
			// Offline reports an empty string at once, on the caller's thread, without starting
			// the task.
			this.notifyResult("");
			return;
		}

		//start the asynchronous task that fetches the remote config
		this.task = new RemoteConfigTask(this);
		// The string argument is not read by the task.
		this.task.execute("");
	}
	
	/**
	 * Returns the configuration to the activity through the callback.
	 * @param configuration the remote configuration file
	 */
	protected final void notifyResult(String configuration){
		// With no callback the result is dropped.
		if(this.callback != null){
			this.callback.activity.saveOnlineSettings(configuration);
		}
	}
}
