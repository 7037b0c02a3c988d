package com.ads.mediation.log;

import android.util.Log;

/**
 * Stand-in for the ad mediation SDK's logger.
 */
public class AdLogger {
    private static final String TAG = "AdMediation";

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
