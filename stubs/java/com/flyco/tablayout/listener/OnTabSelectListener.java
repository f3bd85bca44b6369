/* Stand-in for the tab layout library, with the member names the module calls: a = tab selected, b = tab selected again. */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void a(int position);

    void b(int position);
}
