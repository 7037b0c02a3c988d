/*
 * Sends error and info messages to the Android log under one shared tag.
 */
package com.velrania.file.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "PhotoRecovery";

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }
}
