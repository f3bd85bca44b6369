/*
 * Each gesture measures from ACTION_DOWN: the finger's raw Y and the view's translation then are
 * the base for every move. Moves are ignored until they pass the system touch slop; after that
 * translationY is set so the view's top stays within bounds. Returning false on down and on small
 * moves leaves click handling to the view.
 */
package com.vellalix.common.tools;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets the user drag a floating button up and down, keeping it moveY from the bottom and minHeight
 * from the top of its parent. A touch that does not move stays a click.
 */
public class OnMoveViewTouchListener implements View.OnTouchListener {

    private final int touchSlop;
    private final int moveY;
    /**
     * Smallest allowed top in the parent; 0 until setMinHeight is called.
     */
    private int minHeight;
    private float downRawY;
    private float downTranslationY;
    private boolean dragging;

    public OnMoveViewTouchListener(Context context, int moveY) {
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.moveY = moveY;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = event.getRawY();
                downTranslationY = view.getTranslationY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - downRawY;
                // Once dragging, moves back inside the slop still move the view.
                if (!dragging && Math.abs(dy) < touchSlop) {
                    return false;
                }
                dragging = true;
                View parent = (View) view.getParent();
                float top = view.getTop() + downTranslationY + dy;
                // Example: parent 1000 high, view 100, moveY 50 gives a lowest top of 850, so a
                // drag to 900 stops at 850; minHeight wins if the two bounds cross.
                float bounded = Math.max(minHeight, Math.min(top, parent.getHeight() - moveY - view.getHeight()));
                view.setTranslationY(bounded - view.getTop());
                return true;
            default:
                // Consumes the up event of a drag so it does not also click.
                return dragging;
        }
    }
}
