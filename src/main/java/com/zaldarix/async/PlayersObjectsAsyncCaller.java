/*
 * Fetches players on a background thread and passes the parsed PlayerDTO list to a method of the
 * calling context, called by reflection. A no-argument preExecute runs on that context first, and
 * query values from WebRequestParameters go to NetworkManager for a GET request. With
 * CommonValues.MOCK set, a one-player JSON sample built into the code is parsed instead of the
 * response.
 */
package com.zaldarix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.Common.CommonValues;
import com.Common.WebRequestParameters;
import com.zaldarix.data.PlayerDTO;
import com.zaldarix.managers.NetworkManager;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class PlayersObjectsAsyncCaller extends AsyncTask<Void, Void, List<PlayerDTO>> {
	
	/**
	 * Both are called by reflection on mainContext: preExecute with no arguments, and postExecute
	 * with the player list.
	 */
	private Method preExecute;
	private Method postExecute;
	private Context mainContext;
	private WebRequestParameters params;

	public PlayersObjectsAsyncCaller(Context mainContext, Method preExecute, Method postExecute, WebRequestParameters params) 
	{
		this.mainContext = mainContext;
		this.params = params;
		this.preExecute = preExecute;
		this.postExecute = postExecute;
	}
	
	@Override protected void onPreExecute() {
		try {
			preExecute.invoke(mainContext);
		} catch (Exception ex) {
			// A failing pre-callback is ignored, and the background work still runs.
			ex.getStackTrace();
		}		
	}
	
	@Override protected List<PlayerDTO> doInBackground(Void... arg0) {
		List<PlayerDTO> result = null;
		NetworkManager nm = null;
		try {
			Log.i("ALEX", params.GetUrlToCall());
			nm = new NetworkManager(mainContext,params.GetUrlToCall(),"GET");
			
			// Every query value is copied before the response is read; a null or empty map adds
			// none.
			if(params.GetValues() != null && params.GetValues().size() > 0)
			{
				for(Map.Entry<String,String> entry : params.GetValues().entrySet())
				{
					nm.AddParams(entry.getKey(), entry.getValue());
				}
			}
			// In mock mode the sample below is the result, and GetJsonArray is never called.
			if (CommonValues.MOCK) {
				JSONArray data = new JSONArray("[{\"Birthday\":\"1987-05-29\",\"ClubCode\":011,\"ClubName\":\"Benefica\",\"Country\":\"Portugal\",\"Firstname\":\"Luis\",\"Foot\":\"Droitier\",\"IdPlayer\":80800,\"ImageUrl\":\"http:\\/\\/www.football-news.example\\/wp-content\\/uploads\\/2013\\/12\\/Luis-Leal2.jpg\",\"Lastname\":\"Leal\",\"Size\":\"176\",\"Weight\":\"76\"}]");
				result = PlayerDTO.createPlayerListFromJson(data);					
			} else {			
				// The Data field must hold a JSONArray, or the cast throws and the task cancels
				// itself.
				result = PlayerDTO.createPlayerListFromJson((JSONArray)nm.GetJsonArray().Data);
			}
		} catch (Exception ex) {
			// Cancelling on any failure keeps postExecute from running, so the caller gets no
			// result and no error.
			this.cancel(true);
			ex.printStackTrace();
		}
		return result;
	}

	@Override protected void onPostExecute(List<PlayerDTO> result) {
		try {
			// The callback runs only for a task that was not cancelled.
			if(!isCancelled())
			{
				postExecute.invoke(mainContext,result);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
