/*
 * Paged request body for the brand and category promotion lists; RQBasePage carries the context,
 * page size and page, and data adds the group and brand ids.
 */
package com.mirito.shopmall.product.promotion.brandarea.bean;

import android.content.Context;

import com.vellalix.common.rqbean.base.RQBasePage;

import java.io.Serializable;

public class RQBrandArea extends RQBasePage implements Serializable {

    /**
     * Created eagerly so callers can set the ids without a null check.
     */
    public RQBrandAreaData data = new RQBrandAreaData();

    public RQBrandArea(Context context, int pageSize, int page) {
        super(context, pageSize, page);
    }

    @Override
    public String toString() {
        return "RQBrandArea{" +
                "data=" + data +
                '}';
    }
}
