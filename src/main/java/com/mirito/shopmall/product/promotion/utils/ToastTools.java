/*
 * Shows a long-duration toast, either at once or after a delay in milliseconds, posting the
 * delayed show through a Handler.
 */
package com.mirito.shopmall.product.promotion.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastTools {

    public static void showToast(final Context context, String message, int delay) {
        final Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        showToastDelayed(toast, delay);
    }


    private static void showToastDelayed(final Toast toast, int delay) {
        // A zero or negative delay shows the toast immediately on the calling thread.
        if (delay <= 0) {
            toast.show();
            return;
        }
        // The no-argument Handler binds to the calling thread's Looper, so a positive delay needs
        // a caller thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An exception from the deferred show is printed, not rethrown, so it does not
                // escape into the looper.
                try {
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delay);
    }
}
