/*
 * Shows short toasts from string resources, with or without a caller's context.
 */
package com.velrania.file.util;

import android.content.Context;
import android.widget.Toast;

import com.velrania.file.RecoveryApplication;

public class ToastUtils {

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the toast through the application's context, for callers that hold no other.
     */
    public static void showToast(int resId) {
        // getInstance stays null until the application's onCreate runs, so this form needs a
        // started app.
        showToast(RecoveryApplication.getInstance(), resId);
    }
}
