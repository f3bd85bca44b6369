/*
 * Sets the top spacing above RecyclerView rows by layout position: the first row gets none, even
 * positions get a large gap and odd positions a thin line.
 */
package com.mirito.shopmall.product.promotion.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vellalix.common.tools.DisplayUtil;

public class PromotionListItemDecoration extends RecyclerView.ItemDecoration {

    //分割线高度
    private int smallGap = (int) (DisplayUtil.dp2px(0.5f) + 0.5);
    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel; at density 3, 0.5dp is 1.5 px
     * and becomes 2.
     */
    private int largeGap = (int) (DisplayUtil.dp2px(6) + 0.5);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams layoutparams =(RecyclerView.LayoutParams) view.getLayoutParams();

        int viewLayoutPosition = layoutparams.getViewLayoutPosition();

        //竖直方向的
        if (viewLayoutPosition == 0) {
            return;
        }

        // Example: position 1 gets the thin gap and position 2 the large gap.
        outRect.top = isEvenPosition(viewLayoutPosition) ? largeGap : smallGap;
    }


    private boolean isEvenPosition(int position) {
        return position % 2 == 0;
    }
}
