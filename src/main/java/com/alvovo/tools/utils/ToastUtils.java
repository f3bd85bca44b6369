/*
 * Shows short toasts through the application context, so a toast never holds on to the activity;
 * empty text is skipped.
 */
package com.alvovo.tools.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Short toasts. A null context (a presenter after release) shows nothing.
 */
public class ToastUtils {

    public static void showToast(Context context, String message) {
        if (context != null && !StringUtil.isNullOrEmpty(message)) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, @StringRes int message) {
        if (context != null) {
            // Resolves the resource and goes through the text form, so an empty resource string
            // also shows nothing.
            showToast(context, context.getString(message));
        }
    }
}
