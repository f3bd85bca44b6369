/*
 * Subclass of NumberChooseView that adds no behavior and only forwards its two constructors.
 */
package com.vellalix.common.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The stepper of product lists, which sell by the batch.
 */
public class BatchNumberView extends NumberChooseView {

    public BatchNumberView(Context context) {
        super(context);
    }

    public BatchNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
