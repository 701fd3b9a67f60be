/*
 * Sends one HTTP GET to the URL passed in, on the AsyncTask background thread. The response is
 * ignored, and I/O errors are only printed.
 */
package com.cylelor.trade.stock.userbehaviorlog;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("NewApi")
class SendRequestAsyncTask extends AsyncTask<String, Void, Void>{
	@Override
	protected Void doInBackground(String... params) {
		// Only the first argument is used, so execute() must be given at least one URL or this
		// index throws.
		writeLog(params[0]);
		return null;
	}
	
	@SuppressWarnings("deprecation")
	private void writeLog(String parem) {
    	// A new client is created for each request, so no connections are shared between tasks.
    	HttpClient httpClient = new DefaultHttpClient();
    	HttpGet request = new HttpGet(parem);
    	
    	try {
            httpClient.execute(request);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, releasing the client's connections after every
            // request.
            httpClient.getConnectionManager().shutdown();
        }
	}
}
