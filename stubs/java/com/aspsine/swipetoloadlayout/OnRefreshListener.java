/* Stand-in for the pull to refresh library: called on a pull down. */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
