/*
 * Adds spacing to half-width cells of a GridLayoutManager using its span lookup. Span index 0
 * counts as the left column and anything else as the right.
 */
package com.vellalix.productnew.adapter.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vellalix.common.tools.DisplayUtil;

/**
 * Gaps around the half-width cells of a two-column grid; full-width rows are left alone.
 */
public class RecommndItemDecoration extends RecyclerView.ItemDecoration {

    private final GridLayoutManager layoutManager;
    private final int gap;
    private final int side;

    public RecommndItemDecoration(GridLayoutManager layoutManager, Context context) {
        this.layoutManager = layoutManager;
        // 6 dp and 12 dp are converted to pixels once, here.
        gap = DisplayUtil.dip2px(context, 6);
        side = DisplayUtil.dip2px(context, 12);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
        if (position == RecyclerView.NO_POSITION || lookup.getSpanSize(position) == layoutManager.getSpanCount()) {
            return;
        }
        boolean left = lookup.getSpanIndex(position, layoutManager.getSpanCount()) == 0;
        // A left cell gets 12 dp outside and 3 dp inside, and a right cell the mirror of that.
        // Each cell gets 6 dp above and none below, so two neighbours meet with 3 + 3 = 6 dp
        // between them, the same as the row gap.
        outRect.set(left ? side : gap / 2, gap, left ? gap / 2 : side, 0);
    }
}
