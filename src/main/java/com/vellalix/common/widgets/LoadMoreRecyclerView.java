/*
 * Checks on every scroll whether the last adapter item is on screen, and if so calls the listener
 * once and disarms itself. The owner must call setCanLoadMore(true) again after the page arrives,
 * or no further page is asked for. Without a listener or a LinearLayoutManager, scrolling never
 * triggers.
 */
package com.vellalix.common.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list that asks for the next page when its last item shows, once per setCanLoadMore(true).
 */
public class LoadMoreRecyclerView extends RecyclerView {

    private int pageSize;
    private boolean canLoadMore;
    private OnLastLoadMoreListener lastLoadMoreListener;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setOnLastLoadMoreListener(OnLastLoadMoreListener listener) {
        lastLoadMoreListener = listener;
    }

    /**
     * Only a list holding at least one full page can have more.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (!canLoadMore || lastLoadMoreListener == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        // With pageSize 20, a list of 15 items never triggers, and a list of 40 triggers when
        // position 39 becomes visible; a pageSize left at 0 passes any count.
        if (count >= pageSize && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= count - 1) {
            // Cleared before the callback, so further scrolls while the page loads cannot ask
            // again.
            canLoadMore = false;
            lastLoadMoreListener.onLastLoadMore();
        }
    }

    public interface OnLastLoadMoreListener {
        void onLastLoadMore();
    }
}
