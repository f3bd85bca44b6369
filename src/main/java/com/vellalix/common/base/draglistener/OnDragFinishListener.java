/*
 * Receives the finish request sent by the base activity's edge-drag tracking.
 */
package com.vellalix.common.base.draglistener;

/**
 * Told when the user dragged the page away from the left edge.
 */
public interface OnDragFinishListener {
    void onPageFinish();
}
