/*
 * Holds the view and context between attachView and release. release clears only mView, so
 * mContext stays set afterwards.
 */
package com.vellalix.common.temporary.mvpbase;

import android.content.Context;

/**
 * Holds the page it presents to. After release the view is gone, and callbacks of requests still
 * in flight find mView null.
 */
public class BasePresenter<V> {
    protected V mView;
    protected Context mContext;

    public void attachView(V view, Context context) {
        mView = view;
        mContext = context;
    }

    public void release() {
        mView = null;
    }
}
