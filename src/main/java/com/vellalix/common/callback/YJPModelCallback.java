/*
 * Lets a subclass override success at either type, or only handleData. By default the answer flows
 * from success(RSBase) to success(T) to handleData.
 */
package com.vellalix.common.callback;

import com.vellalix.common.rsbean.base.RSBase;

/**
 * A callback that may take the answer as RSBase or already typed as T, or just handle its data.
 */
public class YJPModelCallback<T> extends BaseModelCallback<T> {

    public YJPModelCallback() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void success(RSBase result) {
        // An unchecked cast under erasure; nothing is converted here.
        success((T) result);
    }

    public void success(T result) {
        handleData(result);
    }

    public void handleData(T data) {
    }
}
