/*
 * Fetches a JSON array with GET on a background thread and passes it unparsed to a method of the
 * calling context, called by reflection. A no-argument preExecute runs on that context first, and
 * postExecute receives the array if the task was not cancelled.
 */
package com.zaldarix.async;

import android.content.Context;
import android.os.AsyncTask;

import com.Common.WebRequestParameters;
import com.zaldarix.managers.NetworkManager;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONArray;

public class NewsAsyncCaller extends AsyncTask<Void, Void, JSONArray> 
{
	/**
	 * Called on mainContext by reflection, so they must be declared on its class with matching
	 * parameter lists.
	 */
	private Method preExecute;
	private Method postExecute;
	private Context mainContext;
	private WebRequestParameters params;
	
	public NewsAsyncCaller(Context mainContext, Method preExecute, Method postExecute, WebRequestParameters params) 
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
	protected JSONArray doInBackground(Void... arg0) {
		JSONArray result = null;
		NetworkManager nm = null;
		try {
			nm = new NetworkManager(mainContext,params.GetUrlToCall(),"GET");
			
			// Query values are added one by one; a null or empty map adds none.
			if(this.params.GetValues() != null && this.params.GetValues().size() > 0)
			{
				for(Map.Entry<String,String> entry : this.params.GetValues().entrySet())
				{
					nm.AddParams(entry.getKey(), entry.getValue());
				}
			}
			// The Data field of the response is cast to a JSONArray, so any other payload type
			// throws and cancels the task.
			result = (JSONArray)nm.GetJsonArray().Data;
		} catch (Exception ex) {
			// Cancelling keeps the post-callback from running with a null result.
			this.cancel(true);
			ex.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(JSONArray result) {
		try {
			if(!isCancelled())
			{
				postExecute.invoke(mainContext,result);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
