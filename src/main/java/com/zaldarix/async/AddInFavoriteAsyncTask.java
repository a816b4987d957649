/*
 * Runs one HTTP GET off the UI thread and hands its result to a Handler on the UI thread.
 * doInBackground uses urls[0] only and turns any exception into -1, so a malformed URL and a
 * failed connection look the same to the handler. onPostExecute then posts a single message with
 * the status and the id given at construction, which lets one handler tell several requests apart.
 */
package com.zaldarix.async;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Envoie la requête d'opt-in (url construite par CreateParams.requestFavorite) puis prévient le
 * handler : what = code HTTP (-1 en cas d'échec), arg1 = id.
 */
public class AddInFavoriteAsyncTask extends AsyncTask<String, Void, Integer> {

	private static final String TAG = AddInFavoriteAsyncTask.class.getName();
	private Handler handler;
	private int id;

	public AddInFavoriteAsyncTask(Handler handler, int id) {
		this.handler = handler;
		this.id = id;
	}

	@Override
	protected Integer doInBackground(String... urls) {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(urls[0]));
			Log.i(TAG, urls[0] + " : " + response.getStatusLine());
			return response.getStatusLine().getStatusCode();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return -1;
		}
	}

	@Override
	protected void onPostExecute(Integer status) {
		handler.sendMessage(handler.obtainMessage(status, id, 0));
	}
}
