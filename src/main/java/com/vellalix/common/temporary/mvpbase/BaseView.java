/*
 * Callbacks a screen implements to receive an error code or a message to show.
 */
package com.vellalix.common.temporary.mvpbase;

public interface BaseView {
    void onError(int errorCode);

    void onShowToast(String message);
}
