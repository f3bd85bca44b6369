/*
 * Callback that hands over a PromotionDetailCountDownView once it is ready for use.
 */
package com.mirito.shopmall.product.promotion.interfaces;

import com.mirito.shopmall.product.promotion.view.PromotionDetailCountDownView;

public interface OnActivityDetailCountDownListener {
    public void onCountDownReady(PromotionDetailCountDownView promotionDetailCountDownView);
}
