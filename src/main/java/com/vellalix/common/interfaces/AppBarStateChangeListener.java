/*
 * Maps each app bar offset to a state. An offset of 0 is EXPANDED. A magnitude reaching
 * getTotalScrollRange is COLLAPSED. Anything between is IDLE. The subclass hears only when the
 * state differs from the last one.
 */
package com.vellalix.common.interfaces;

import android.support.design.widget.AppBarLayout;

/**
 * Turns app bar offsets into expanded, collapsed and in-between states, reported on change only.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Starts as IDLE, so a first offset that is in between fires nothing, while a first offset of
     * 0 fires EXPANDED.
     */
    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        State state = offset == 0 ? State.EXPANDED
                : Math.abs(offset) >= appBarLayout.getTotalScrollRange() ? State.COLLAPSED : State.IDLE;
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
