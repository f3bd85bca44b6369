/*
 * A generic paged request carrying one value of type T. The three-argument constructor leaves data
 * null, to be assigned later. The four-argument one sets it at once.
 */
package com.vellalix.common.rqbean.base;

import android.content.Context;

/**
 * A paged request whose data is the filter: a promotion, a category or a recommendation.
 */
public class RQDataPage<T> extends RQBasePage {
    public T data;

    public RQDataPage(Context context, int pageSize, int currentPage) {
        super(context, pageSize, currentPage);
    }

    public RQDataPage(Context context, int pageSize, int currentPage, T data) {
        super(context, pageSize, currentPage);
        this.data = data;
    }
}
