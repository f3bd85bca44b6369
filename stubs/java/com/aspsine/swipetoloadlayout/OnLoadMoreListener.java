/* Stand-in for the pull to refresh library: called on a pull up at the end of the list. */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
