/*
 * Animates one page view between its normal and pushed-back states. start and end animate the same
 * properties, so one called while the other runs continues from the current values.
 */
package com.vellalix.common.anim;

import android.content.Context;
import android.view.View;

/**
 * Pushes the page back (smaller, dimmed) while a bottom dialog covers it, and restores it.
 */
public class BackAndZoomAnimator {

    private static final long DURATION = 250;
    private final View page;
    private final int pageHeight;

    public BackAndZoomAnimator(Context context, View page, int pageHeight) {
        this.page = page;
        this.pageHeight = pageHeight;
    }

    public void start() {
        // A vertical pivot at half the given height shrinks the page toward its middle; the
        // horizontal pivot is left as it is.
        page.setPivotY(pageHeight / 2f);
        page.animate().scaleX(0.9f).scaleY(0.9f).alpha(0.6f).setDuration(DURATION).start();
    }

    public void end() {
        page.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(DURATION).start();
    }
}
