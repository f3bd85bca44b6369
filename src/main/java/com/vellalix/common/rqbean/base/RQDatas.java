/*
 * Base request plus a list of integer codes. The list is stored by reference as passed, so later
 * changes to the caller's list show in the request.
 */
package com.vellalix.common.rqbean.base;

import android.content.Context;

import java.util.List;

/**
 * A request whose data is a list of codes, such as the address states wanted.
 */
public class RQDatas extends RQBase {
    public List<Integer> datas;

    public RQDatas(Context context, List<Integer> datas) {
        super(context);
        this.datas = datas;
    }
}
