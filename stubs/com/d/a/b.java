package com.d.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK, under the name its callers use: it sends nothing and only logs
 * each pause and resume of a screen.
 */
public class b {
    private static final String TAG = "Analytics";

    public static void a(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void b(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }
}
