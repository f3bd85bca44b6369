/*
 * Base request fields plus activityId. activityId stays null until the caller assigns it after
 * construction.
 */
package com.vellalix.common.rqbean;

import android.content.Context;

import com.vellalix.common.rqbean.base.RQBase;

public class RQGetCompositeProduct extends RQBase {
    public String activityId;

    public RQGetCompositeProduct(Context context) {
        super(context);
    }
}
