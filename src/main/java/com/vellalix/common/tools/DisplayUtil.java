/*
 * Converts density-independent pixels to pixels and reads the screen size from display metrics.
 */
package com.vellalix.common.tools;

import android.content.Context;
import android.content.res.Resources;

public final class DisplayUtil {

    public static float dp2px(float dp) {
        // Uses the system resources, so no Context is needed; the float is not rounded.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values: 10 dp at density 2.75 is 27.5 + 0.5,
        // giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
