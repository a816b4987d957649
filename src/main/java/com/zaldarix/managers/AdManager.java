package com.zaldarix.managers;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.google.ads.AdView;
import com.selvelor.advertising.Selvelor;
import com.selvelor.advertising.SelvelorAdActivity;
import com.selvelor.advertising.http.response.DataResponse;

/**
 * Bannière et interstitiel d'un écran.
 */
public class AdManager {

	private static final String TAG = AdManager.class.getName();

	private Activity activity;
	private AdView banner;
	private DataResponse interstitial;

	/**
	 * Démarre le SDK publicitaire pour cette application.
	 */
	public static void Start(Activity activity) {
		// The application context is passed so the SDK does not hold on to this activity after it
		// closes.
		Selvelor.start(activity.getApplicationContext());
	}

	public AdManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Ajoute la bannière à root avec les paramètres de mise en page donnés.
	 */
	public void initForBanner(ViewGroup root, ViewGroup.LayoutParams layoutParams) {
		banner = new AdView(activity);
		root.addView(banner, layoutParams);
	}

	public void showBanner() {
		// This does nothing until initForBanner has run.
		if (banner != null)
			banner.loadAd();
	}

	public void initForInterstitial() {
		// May be null when no interstitial is available. showInterstitial then only logs.
		interstitial = Selvelor.requestInterstitial();
	}

	/**
	 * Affiche l'interstitiel reçu, s'il y en a un, dans SelvelorAdActivity.
	 */
	public void showInterstitial() {
		if (interstitial == null) {
			Log.i(TAG, "no interstitial");
			return;
		}
		Intent intent = new Intent(activity, SelvelorAdActivity.class);
		// "data" is the key the ad activity reads the DataResponse from.
		intent.putExtra("data", interstitial);
		activity.startActivity(intent);
	}
}
