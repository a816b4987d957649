/*
 * Shows the preferences from resources and, when the user presses back, returns whether the
 * "nbNews" page size changed while the screen was open.
 */
package com.zaldarix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class MyPreferencesActivity extends PreferenceActivity {

	private int currentPageSize;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// nbNews is stored as a string, default "15"; a non-numeric value throws
		// NumberFormatException here.
		currentPageSize = Integer.parseInt(sharedPref.getString("nbNews", "15"));
	}
	
	@Override
	public void onBackPressed(){
		//Check si la page size a ete modifiee
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		int newPageSize = Integer.parseInt(sharedPref.getString("nbNews", "15"));
		Intent datas = new Intent();
		// Example: opening at 15 and leaving at 25 gives true, while leaving at 15 gives false.
		datas.putExtra("nbNewsChanged", currentPageSize != newPageSize);
		setResult(RESULT_OK, datas);
		// super.onBackPressed is not called; finish closes the screen after the result is set.
		finish();
	}

}
