/*
 * Picks the list page size from SPStorage; a stored value not above 0 yields the caller's default,
 * so stored 0 with default 20 gives 20.
 */
package com.vellalix.common.tools;

import android.content.Context;

public class PageSizeUtils {

    /**
     * The page size the app is configured with, else the caller's default.
     */
    public static int getPageSize(Context context, int defaultSize) {
        int pageSize = SPStorage.getPageSize(context);
        return pageSize > 0 ? pageSize : defaultSize;
    }
}
