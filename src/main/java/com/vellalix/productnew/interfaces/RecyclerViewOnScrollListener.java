/*
 * Scroll listener that drives a to-top button and a position footer from the first visible row.
 * The owner supplies the header count, the total and a mapping from adapter position to product
 * index.
 */
package com.vellalix.productnew.interfaces;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * While a list scrolls: the "current / total" footer (the first row shown among the products), and
 * the to-top button once past the first screen. The footer hides when the list comes to rest.
 */
public class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {

    private static final int TO_TOP_POSITION = 5;
    private final View toTopView;
    private final TextView footerView;
    private final OnCurrentIndexListener indexListener;
    private int headerCount;
    private int totalCount;

    public RecyclerViewOnScrollListener(View toTopView, TextView footerView, OnCurrentIndexListener indexListener) {
        this.toTopView = toTopView;
        this.footerView = footerView;
        this.indexListener = indexListener;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Grid managers extend LinearLayoutManager, so they pass; any other manager leaves both
        // views untouched.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The button appears once the first visible position is 6 or more.
        toTopView.setVisibility(manager.findFirstVisibleItemPosition() > TO_TOP_POSITION ? View.VISIBLE : View.GONE);
        // For example, first visible position 7 mapped to 7 with 2 headers gives 7 - 2 + 1 = 6,
        // shown as 6/40 when there are 40 products. Math.min keeps the number from passing the
        // total.
        int current = indexListener.onCurrentIndex(manager.findFirstVisibleItemPosition()) - headerCount + 1;
        // The footer stays as it is until the total is set, while headers are at the top (current
        // 0 or less), and on calls with no vertical motion, such as those after a layout.
        if (totalCount > 0 && current > 0 && dy != 0) {
            footerView.setText(Math.min(current, totalCount) + "/" + totalCount);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    public interface OnCurrentIndexListener {
        int onCurrentIndex(int firstItemPosition);
    }
}
