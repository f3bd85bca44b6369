/*
 * Turns strings into uniform TextViews and places them left to right, starting a new row when the
 * next one would pass the right padding edge. onMeasure and onLayout run the same wrapping rule
 * with the same spacing between items and rows, so their row breaks must stay in step: measuring
 * sums row heights into the total, layout assigns positions. An icon set by setLeftDrawable
 * affects only items added after it.
 */
package com.vellalix.common.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellalix.common.rsbean.ProductTagItemVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Small text items laid out in rows that wrap, each with an optional icon before it.
 */
public class FlowLayout extends ViewGroup {

    private final int spacing;
    private int leftDrawable;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp converted once; the gap after each item and between rows, halved for icon padding.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    public void setLeftDrawable(int drawableRes) {
        leftDrawable = drawableRes;
    }

    public void setFlowLayoutTags(List<ProductTagItemVO> tags) {
        List<String> names = new ArrayList<>();
        // Only tagName is shown; a null list throws here, while setFlowLayout accepts null.
        for (ProductTagItemVO tag : tags) {
            names.add(tag.tagName);
        }
        setFlowLayout(names);
    }

    /**
     * Replaces the items shown.
     */
    public void setFlowLayout(List<String> items) {
        // Old items go first, so null or an empty list leaves the layout empty.
        removeAllViews();
        if (items == null) {
            return;
        }
        for (String item : items) {
            TextView text = new TextView(getContext());
            text.setText(item);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            text.setTextColor(0xFF666666);
            // 0 means no icon; the drawable is loaded afresh for each item.
            if (leftDrawable != 0) {
                Drawable icon = ContextCompat.getDrawable(getContext(), leftDrawable);
                text.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                text.setCompoundDrawablePadding(spacing / 2);
            }
            addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width available to items inside the padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int height = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Measured against the parent's specs, so wrap_content items take their natural width.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test keeps a first item wider than the row on its own row instead of
            // leaving an empty row before it.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            // A gap follows every item, so the wrap test already counts one gap. Example: width
            // 300, spacing 18, items 120 wide: after two x is 276, and 276 + 120 > 300 wraps the
            // third.
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row adds no trailing gap, only its height and the vertical padding.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // Width always takes the spec's size; resolveSize applies an exact or at-most height
        // limit.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // x starts at the left padding here, so comparing against width minus right padding makes
        // the same test onMeasure makes from 0.
        int maxWidth = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxWidth) {
                y += rowHeight + spacing;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            // Items keep their measured size and share their row's top; none is stretched to fill
            // the row.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
