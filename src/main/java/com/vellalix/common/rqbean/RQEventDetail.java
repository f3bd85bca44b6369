/*
 * Gives RQDataBase a named type for this endpoint. The constructor only forwards the Context.
 */
package com.vellalix.common.rqbean;

import android.content.Context;

import com.vellalix.person.activity.request.RQDataBase;

/**
 * Promotion detail request; data is the promotion id.
 */
public class RQEventDetail extends RQDataBase {

    public RQEventDetail(Context context) {
        super(context);
    }
}
