/*
 * Stand-in for the Selvelor ad SDK's logger.
 */
package com.selvelor.advertising.utils;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void d(String message) {
        Log.d("Selvelor", message);
    }
}
