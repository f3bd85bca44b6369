/*
 * Extends RQBase, whose constructor takes the context, and adds one public string for the id.
 */
package com.vellalix.person.activity.request;

import android.content.Context;

import com.vellalix.common.rqbean.base.RQBase;

/**
 * A request about one thing, named by the id in data.
 */
public class RQDataBase extends RQBase {
    public String data;

    public RQDataBase(Context context) {
        super(context);
    }
}
