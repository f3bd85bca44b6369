/*
 * Only the enum lives here; each state carries the integer code 0, 1 or 2 in state, in declaration
 * order.
 */
package com.vellalix.common.widgets;

/**
 * Holds ActiveTimeState, which names where a sale stands in its time.
 */
public class TimeCountDownTextView {

    public enum ActiveTimeState {
        未开始(0), 进行中(1), 已结束(2);
        public int state;

        ActiveTimeState(int state) {
            this.state = state;
        }
    }
}
