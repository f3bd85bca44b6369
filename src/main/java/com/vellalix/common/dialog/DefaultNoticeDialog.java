/*
 * Collects the title, text and buttons of an AlertDialog through setters and builds it only in
 * show(), so the setters can be called in any order before that.
 */
package com.vellalix.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * A notice with a title, a text and an OK button (and a cancel button unless hidden).
 */
public class DefaultNoticeDialog {

    private final AlertDialog.Builder builder;
    private boolean showCancel = true;
    private String sureText = "确定";
    private DialogInterface.OnClickListener sureClick;

    public DefaultNoticeDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public void setTitle(String title) {
        builder.setTitle(title);
    }

    public void setContent(String content) {
        builder.setMessage(content);
    }

    public void hideCancelBtn() {
        showCancel = false;
    }

    /**
     * A null listener just closes the notice.
     */
    public void setSureClick(String text, DialogInterface.OnClickListener click) {
        sureText = text;
        sureClick = click;
    }

    public void show() {
        // Buttons are added at show time, so hideCancelBtn and setSureClick take effect only when
        // called before show().
        builder.setPositiveButton(sureText, sureClick);
        if (showCancel) {
            // A null listener makes the cancel button only dismiss the dialog.
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }
}
