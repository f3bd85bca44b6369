/*
 * Callback that hands over the LayoutCombineDetailCountDown layout once the combination countdown
 * is ready.
 */
package com.mirito.shopmall.product.promotion.interfaces;

import com.mirito.shopmall.product.promotion.adapter.viewholder.LayoutCombineDetailCountDown;

public interface OnCombineDetailCountDownListener {
    public void onCombineCountDownReady(LayoutCombineDetailCountDown countDownLayout);
}
