/*
 * Lets a bottom dialog tell its page when to start and when to undo the push-back animation.
 */
package com.vellalix.common.anim;

/**
 * Told when a bottom dialog opens over the page and when it closes.
 */
public interface OnBackAndZoomAnimListener {
    void onShowAnim();

    void onCloseAnim();
}
