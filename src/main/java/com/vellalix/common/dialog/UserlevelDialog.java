/*
 * Builds a fixed-title AlertDialog from chained setters. On the continue button it hands the
 * stored UserLevelCallBack to the listener.
 */
package com.vellalix.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.vellalix.common.dialog.model.UserLevelCallBack;

/**
 * Tells the user their member level does not get the promotion price; "继续购买" goes on with
 * the buy action it was given.
 */
public class UserlevelDialog {

    private final Context context;
    private String content;
    private UserLevelCallBack callBack;
    private OnUserLevelClickListener listener;

    public UserlevelDialog(Context context) {
        this.context = context;
    }

    public UserlevelDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public UserlevelDialog setCallBack(UserLevelCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public UserlevelDialog setOnUserLevelClickListener(OnUserLevelClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("继续购买", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fields are read at click time, so a listener or callback set after
                        // show() is still used; with no listener the button only closes the
                        // dialog.
                        if (listener != null) {
                            // The callback is passed on exactly as stored, and may be null.
                            listener.onContinueBuy(callBack);
                        }
                    }
                })
                .show();
    }

    public interface OnUserLevelClickListener {
        /**
         * Receives the callback given to setCallBack, unchanged.
         */
        void onContinueBuy(UserLevelCallBack callBack);
    }
}
