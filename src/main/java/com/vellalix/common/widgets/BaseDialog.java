/*
 * Base for dialogs: the constructor creates a titleless Dialog, sets the subclass's layout id,
 * applies width, height, gravity and alpha from overridable hooks to the window, then calls
 * initViews. All of this runs in the super constructor, before the subclass's field initializers
 * and constructor body, so the hooks and initViews must not rely on subclass fields. show,
 * dissMiss and isShowing forward to the Dialog.
 */
package com.vellalix.common.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog built from a layout in the constructor: sized, placed and bound (initViews) before the
 * subclass constructor goes on.
 */
public abstract class BaseDialog {

    /**
     * Static and overwritten by every construction, so it holds the height from the most recently
     * created dialog's context.
     */
    protected static int SCREEN_HEIGHT;
    protected Dialog dlg;

    public BaseDialog(Context context) {
        SCREEN_HEIGHT = context.getResources().getDisplayMetrics().heightPixels;
        dlg = new Dialog(context);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(setContentView());
        Window window = dlg.getWindow();
        // Replaces the default window background so only what the layout draws is visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = setDialogWidth();
        params.height = setDialogHeight();
        params.gravity = setDialogGravity();
        params.alpha = setAlpha();
        window.setAttributes(params);
        initViews(window);
    }

    /**
     * Returns the layout resource id that the constructor passes to the Dialog.
     */
    protected abstract int setContentView();

    /**
     * Runs last in the constructor, after the window attributes are set, so it can find views in
     * the window.
     */
    protected abstract void initViews(Window window);

    protected int setDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int setDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int setDialogGravity() {
        return Gravity.BOTTOM;
    }

    protected float setAlpha() {
        return 1f;
    }

    public void show() {
        dlg.show();
    }

    public void dissMiss() {
        dlg.dismiss();
    }

    public boolean isShowing() {
        return dlg.isShowing();
    }
}
