/*
 * Loads news on a background thread and hands a List of News to a method of the calling context,
 * called by reflection, after a no-argument preExecute. The URL decides the parsing: a single-news
 * URL is read as one JSON object, and any other URL as a JSON array of items. Any failure cancels
 * the task, so the post-callback is not run.
 */
package com.zaldarix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.Common.WebRequestParameters;
import com.zaldarix.data.News;
import com.zaldarix.managers.NetworkManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsObjectsAsyncCaller extends AsyncTask<Void, Void, List<News>> 
{
	private Method preExecute;
	private Method postExecute;
	private Context mainContext;
	private WebRequestParameters params;
	
	public NewsObjectsAsyncCaller(Context mainContext, Method preExecute, Method postExecute, WebRequestParameters params) 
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
			ex.getStackTrace();
		}		
	}
	
	@Override
	protected List<News> doInBackground(Void... arg0) {
		List<News> result = null;
		NetworkManager nm = null;
		try {
			Log.i("ALEX", params.GetUrlToCall());
			nm = new NetworkManager(mainContext,params.GetUrlToCall(),"GET");
			
			if(params.GetValues() != null && params.GetValues().size() > 0)
			{
				for(Map.Entry<String,String> entry : params.GetValues().entrySet())
				{
					nm.AddParams(entry.getKey(), entry.getValue());
				}
			}

			// A URL containing GetNewsById returns one object, which is wrapped in a one-item list
			// so that postExecute always receives the same type.
			if(params.GetUrlToCall().contains("GetNewsById")) {
				// The raw response text is parsed directly, not GetJsonArray, because this
				// response is an object and not an array.
				String jsonString = nm.getVerboseInfo();
				JSONObject jsonObject = new JSONObject(jsonString);
				result = new ArrayList<News>();
				result.add(new News(jsonObject));
			} else {
				JSONArray jsonArray = (JSONArray)nm.GetJsonArray().Data;
				// Logs the whole response array.
				Log.i("JSON ARRAY", "result : "+jsonArray.toString());
				result = News.createNewsListFromJson(jsonArray);
			}
		} catch (Exception e) {
			// A parse or network error cancels the task, and the callback is skipped.
			this.cancel(true);
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(List<News> result) {
		try {
			// The callback runs only for a task that completed without cancelling.
			if(!isCancelled()) {
				postExecute.invoke(mainContext,result);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
