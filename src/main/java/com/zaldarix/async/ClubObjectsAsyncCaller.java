/*
 * Fetches a list of clubs on a background thread and hands it to methods of the calling context,
 * called by reflection. preExecute runs on the context before the request, and postExecute
 * receives the parsed ClubDTO list afterwards. The URL and query values come from
 * WebRequestParameters and go through NetworkManager with GET. When CommonValues.MOCK is set, a
 * JSON sample built into the code is parsed instead of the response.
 */
package com.zaldarix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.Common.CommonValues;
import com.Common.WebRequestParameters;
import com.zaldarix.data.ClubDTO;
import com.zaldarix.managers.NetworkManager;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ClubObjectsAsyncCaller extends AsyncTask<Void, Void, List<ClubDTO>> {
	
	/**
	 * Both must be methods of mainContext's class: preExecute takes no arguments, and postExecute
	 * takes the result list.
	 */
	private Method preExecute;
	private Method postExecute;
	private Context mainContext;
	private WebRequestParameters params;

	public ClubObjectsAsyncCaller(Context mainContext, Method preExecute, Method postExecute, WebRequestParameters params) 
	{
		this.mainContext = mainContext;
		this.params = params;
		this.preExecute = preExecute;
		this.postExecute = postExecute;
	}
	
	@Override protected void onPreExecute() {
		try {
			// A failing pre-callback is ignored, and the background work still runs.
			preExecute.invoke(mainContext);
		} catch (Exception ex) {
			ex.getStackTrace();
		}		
	}
	
	@Override protected List<ClubDTO> doInBackground(Void... arg0) {
		List<ClubDTO> result = null;
		NetworkManager nm = null;
		try {
			Log.i("ALEX", params.GetUrlToCall());
			nm = new NetworkManager(mainContext,params.GetUrlToCall(),"GET");
			
			// Every query value is copied to the network manager before the response is read.
			if(params.GetValues() != null && params.GetValues().size() > 0)
			{
				for(Map.Entry<String,String> entry : params.GetValues().entrySet())
				{
					nm.AddParams(entry.getKey(), entry.getValue());
				}
			}
			// In mock mode the list comes from the sample below, and GetJsonArray is never called.
			if (CommonValues.MOCK) {
				JSONArray data = new JSONArray("[\n  {\n    \"City\": \"MONTPELLIER\",\n    \"Coach\": \"Jean FERNANDEZ\",\n    \"CreationDate\": \"1974-12-11\",\n    \"IdClub\": 66173,\n    \"ImageUrl\": \"http://www.football-news.example/wp-content/uploads/2012/12/logo_montpellier.png\",\n    \"President\": \"Louis NICOLLIN\"\n  },\n  {\n    \"City\": \"lyon\",\n    \"Coach\": \"R\ufffdmi GARDE\",\n    \"CreationDate\": \"1950-08-03\",\n    \"IdClub\": 66171,\n    \"ImageUrl\": \"http://www.football-news.example/wp-content/uploads/2012/12/logo_lyon.png\",\n    \"President\": \"Jean-Michel AULAS\"\n  },\n  {\n    \"City\": \"lille\",\n    \"Coach\": \"Ren\ufffd GIRARD\",\n    \"CreationDate\": \"1944-09-23\",\n    \"IdClub\": 66169,\n    \"ImageUrl\": \"http://www.football-news.example/wp-content/uploads/2012/12/logo_lille.png\",\n    \"President\": \"Michel SEYDOUX\"\n  }\n]");
				result = ClubDTO.createTeamListFromJson(data);
			} else {
				result = ClubDTO.createTeamListFromJson((JSONArray)nm.GetJsonArray().Data);
			}
		} catch (Exception ex) {
			// Any failure cancels the task, so the post-callback is skipped and the caller is not
			// told of the error.
			this.cancel(true);
			ex.printStackTrace();
		}
		return result;
	}

	@Override protected void onPostExecute(List<ClubDTO> result) {
		try {
			// Runs the callback only when the task was not cancelled by a failure.
			if(!isCancelled())
			{
				postExecute.invoke(mainContext,result);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
