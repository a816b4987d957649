/*
 * Stand-in for the Google Analytics SDK's EasyTracker: the analytics service is not reachable
 * here, so each hit is only logged.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {

    private static EasyTracker instance;
    private static final Tracker tracker = new Tracker("EasyTracker");

    public static EasyTracker getInstance() {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public static Tracker getTracker() {
        return tracker;
    }

    public void setContext(Context context) {
        Log.i("Analytics", "context " + context.getPackageName());
    }

    public void activityStart(Activity activity) {
        tracker.sendView(activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        Log.i("Analytics", "stop " + activity.getClass().getSimpleName());
    }
}
