/*
 * Draws its image as usual, then paints the fixed label centred over it, in white 10 sp text, with
 * a paint set up once in the constructor.
 */
package com.vellalix.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * The floating "back to top" button of a list, with its word on it; its scroll listener shows and
 * hides it.
 */
public class ToTopImageView extends ImageView {

    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ToTopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline sits a third of the text size below the centre, so the glyphs look roughly
        // centred; with 30 px text in a 90 px tall view the baseline is at 45 + 10 = 55.
        canvas.drawText("顶部", getWidth() / 2f, getHeight() / 2f + labelPaint.getTextSize() / 3, labelPaint);
    }
}
