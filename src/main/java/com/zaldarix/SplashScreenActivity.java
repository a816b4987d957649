/*
 * Launch screen: shows the app version, clears the private cache folder, then checks the network
 * and pings the server on a background thread. NewsService delivers the reply to PingPostExecute
 * by reflection, so that method must stay public and take a JSONArray. A missing connection, a
 * failed ping call or an unexpected reply shows a dialog whose button closes the app's entry
 * point. On the expected reply it opens the tablet or phone main screen for a result, and
 * onActivityResult then finishes this activity.
 */
package com.zaldarix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.Common.CommonTools;
import com.Common.CommonValues;
import com.zaldarix.data.LeagueOpenHelper;
import com.zaldarix.managers.NetworkManager;
import com.zaldarix.services.NewsService;
import com.zaldarix.tablets.MainActivityTablet;

import org.json.JSONArray;

public class SplashScreenActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashscreen);
		try {
			TextView version = (TextView)findViewById(R.id.splashscreen_version);
			// Version text comes from the package info; a NameNotFoundException only prints its
			// trace and the label keeps its layout text.
			version.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		}
		catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}


		// The cache folder is deleted on each launch, before any new download can write to it.
		CommonTools.DeleteDirectory(getDir(CommonValues.CacheFolder, Context.MODE_PRIVATE));

		final Activity activity = this;
		new AsyncTask<Void, Void, Void>()
		{	private boolean isConnected;

		@Override
		protected Void doInBackground(Void... params) {
			// Here isConnected means only that the ping call was started without throwing; whether
			// the server answered is decided later in PingPostExecute.
			if (NetworkManager.IsNetworkConnected(activity))
			{
				try {
					// No pre-execute callback is given, and -1 is the count passed to NewsService.
					new NewsService(activity,-1).PingService(null, activity.getClass().getMethod("PingPostExecute", JSONArray.class));
					isConnected = true;
				}
				catch (Exception e){
					isConnected = false;
				}
			}
			else {
				isConnected = false;
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread; the dialog's button dismisses it and finishes the splash
			// screen.
			if (!isConnected){
				AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(getString(R.string.noConnection)).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}).create();
				dialog.show();									
			}
		}			
		}.execute();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// AdActivityRequestCode is the only request code that starts the main screen from here;
		// every result, including those coming back from the main screens, closes this activity.
		if (requestCode == CommonValues.AdActivityRequestCode){
			if (CommonTools.IsTablet(this)){
				Intent intent = new Intent(getApplicationContext(), MainActivityTablet.class);
				startActivityForResult(intent, CommonValues.MainActivityCodeTablet);
			}else{
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				startActivityForResult(intent, CommonValues.MainActivityCode);
			}
		}
		finish();
	}

	public void PingPostExecute(JSONArray result){
		try
		{
			// The first element must match this exact text. An empty array makes getString throw,
			// and a null result throws as well; both reach the catch below and show the same
			// dialog.
			if (!result.getString(0).equals("hello android"))
			{
				AlertDialog dialog = new AlertDialog.Builder(this).setMessage(getString(R.string.couldNotPingServer)).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}).create();
				dialog.show();									
			}
			else
			{
				LeagueOpenHelper db = null;
				try
				{
					db = new LeagueOpenHelper(this);
					// Reads the ShowTutorial key, but the returned value is not used.
					db.GetConfigurationKey("ShowTutorial");
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				finally
				{
					db.close();
				}

				// The device class decides which main screen opens and which request code comes
				// back to onActivityResult.
				if (CommonTools.IsTablet(this)){
					Intent intent = new Intent(getApplicationContext(), MainActivityTablet.class);
					startActivityForResult(intent, CommonValues.MainActivityCodeTablet);
				}else{
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					startActivityForResult(intent, CommonValues.MainActivityCode);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			AlertDialog dialog = new AlertDialog.Builder(this).setMessage(getString(R.string.couldNotPingServer)).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			}).create();
			dialog.show();	
		}
	}
}
