/*
 * Starts the ad system, sets up an interstitial and asks to show it, then finishes within onCreate
 * itself; Back also just finishes the activity.
 */
package com.zaldarix;

import android.app.Activity;
import android.os.Bundle;

import com.zaldarix.managers.AdManager;

public class AdSplashScreenActivity extends Activity {
	private AdManager adManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ad_splash_screen);
		
		AdManager.Start(this);
		
		adManager = new AdManager(this);
		
		adManager.initForInterstitial();
		
		adManager.showInterstitial();
		
		finish();
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
}
