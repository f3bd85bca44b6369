package com.vellalix.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A countdown text; ActiveTimeState names where a sale stands in its time.
 */
public class TimeCountDownTextView extends TextView {

    public TimeCountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public enum ActiveTimeState {
        未开始(0), 进行中(1), 已结束(2);
        public int state;

        ActiveTimeState(int state) {
            this.state = state;
        }
    }
}
