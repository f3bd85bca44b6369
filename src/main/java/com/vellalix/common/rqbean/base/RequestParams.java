/*
 * Assigns data after the parent constructor has run, so whatever RQDataBase placed in data is
 * replaced by id, including a null id.
 */
package com.vellalix.common.rqbean.base;

import android.content.Context;

import com.vellalix.person.activity.request.RQDataBase;

/**
 * An id request built in one call; the id goes in data, as the detail endpoints read it.
 */
public class RequestParams extends RQDataBase {

    public RequestParams(Context context, String id) {
        super(context);
        data = id;
    }
}
