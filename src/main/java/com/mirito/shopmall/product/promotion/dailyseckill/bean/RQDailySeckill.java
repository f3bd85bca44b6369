/*
 * Request parameters for the daily flash sale: paging values copied from an RQBasePage and a
 * free-form data string, on top of the RQBase built from a Context.
 */
package com.mirito.shopmall.product.promotion.dailyseckill.bean;

import android.content.Context;

import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rqbean.base.RQBasePage;

import java.io.Serializable;

public class RQDailySeckill extends RQBase implements Serializable{

    public int pageSize;
    public int currentPage;

    public String data;

    public RQDailySeckill(Context context) {
        super(context);
    }

    /**
     * Copies both values at call time, so later changes to the page object don't alter this
     * request.
     */
    public void setPageSizeAndCurrentPage(RQBasePage page){
        pageSize=page.pageSize;
        currentPage=page.currentPage;
    }

    public void setData(String data) {
        this.data = data;
    }
}
