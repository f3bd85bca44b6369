/*
 * Adds paging to the base request. pageSize and currentPage are stored exactly as passed, with no
 * range check, after RQBase has filled the shared fields.
 */
package com.vellalix.common.rqbean.base;

import android.content.Context;

/**
 * A paged request; currentPage starts at 1.
 */
public class RQBasePage extends RQBase {
    public int pageSize;
    public int currentPage;

    public RQBasePage(Context context, int pageSize, int currentPage) {
        super(context);
        this.pageSize = pageSize;
        this.currentPage = currentPage;
    }
}
