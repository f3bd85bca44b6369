/*
 * Holds one dialog per page base. The dialog is created on the first show with that context and
 * reused on later shows.
 */
package com.vellalix.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.alvovo.vellalix.R;

/**
 * The modal progress dialog of a page.
 */
class LoadingDialog {

    private Dialog dialog;

    void setVisible(Context context, boolean visible) {
        if (visible) {
            // Showing on a null context or a finishing activity is skipped, because the dialog
            // would have no usable window.
            if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            if (dialog == null) {
                dialog = new Dialog(context);
                dialog.setContentView(R.layout.common_progress_dialog);
                dialog.setCancelable(false);
            }
            dialog.show();
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
