/*
 * Stand-in for the Google Analytics SDK's Tracker: logs each hit instead of sending it.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void sendView(String screen) {
        Log.i("Analytics", trackingId + " view " + screen);
    }

    public void sendException(String description, boolean fatal) {
        Log.i("Analytics", trackingId + " exception " + description + " fatal=" + fatal);
    }

    public void sendEvent(String category, String action, String label, Long value) {
        Log.i("Analytics", trackingId + " event " + category + "/" + action + " " + label + " " + value);
    }
}
