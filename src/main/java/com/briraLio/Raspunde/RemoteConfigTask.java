package com.briraLio.Raspunde;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the configuration text in the background and passes it, or an empty string, to the
 * owning ConfigFetcher on the UI thread.
 */
final class RemoteConfigTask extends AsyncTask<String, Void, String> {
	private ConfigFetcher owner;
	
	RemoteConfigTask(ConfigFetcher owner) {
		this.owner = owner;
	}
	
	@Override
	protected final void onPreExecute() {
		//call the backup preExecute method
		super.onPreExecute();
	}

	/**
	 * Makes a connection to the remote server and returns the configuration settings.
	 * @return the configuration read from the server, or an empty string if nothing was read
	 */
	private static String fetchConfig(){
		//prepare a buffered reader and read the remote file
        BufferedReader in = null;

        HttpURLConnection con =  null;
		try {
			con = (HttpURLConnection)(new URL("http://config.example/conf/rasp"))
					.openConnection();
			if(con == null){
				//if a connection could not be opened, return an empty string
				return "";
			}
		    // Both timeouts are 10 seconds, bounding the connect and each read wait.
		    con.setConnectTimeout(10000);
		    con.setReadTimeout(10000);
		} catch (IOException e1) {}
		
		//the configuration data read from the server
		String result = "";

		// An IOException while reading leaves result empty, since result is assigned only after
		// the whole read.
		try{
			//get the connection's input stream
			InputStream inputStream = con.getInputStream();
			if(inputStream != null){
				//buffer the input
				InputStream bInStream = new BufferedInputStream(inputStream);
				//read the input stream
				in = new BufferedReader(new InputStreamReader(bInStream));

				//prepare a StringBuilder to hold the result
				StringBuilder sb = new StringBuilder();

				String line = "";
				//read the buffered response
				while ((line = in.readLine()) != null) {
					// readLine drops line breaks, so lines join without separators: lines "a" and
					// "b" give "ab".
					sb.append(line);
				}

				//set the configuration data so that we can return it
				result = sb.toString();

				//close the input stream
				bInStream.close();
				
				// The finally block still runs after this return, disconnecting and closing the
				// reader.
				return result;
			}

		}catch (IOException e) {
		}finally {
			//disconnect the connection and close the reader when we've read the file
			if(con != null){
				con.disconnect();
			}

			// The reader is closed here on both the success and the failure path.
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {}
			}
		}
		
		//return whatever was read before the failure, or an empty string
		return result;
	}
	
	@Override
	protected final String doInBackground(String... params) {
		return fetchConfig();
	}

	@Override
	protected void onPostExecute(final String result) {
		//call the backup postExecute method
		super.onPostExecute(result);
		
		//send the config back to the owner
		owner.notifyResult(result);
	}
}
