/*
 * Callback from Utils.addShopCartOrBuyNow once the skus go to checkout or to the cart.
 */
package com.vellalix.productnew.interfaces;

/**
 * isOpen: whether another screen (checkout) was opened.
 */
public interface OnAddOrBuySuccessListener {
    void success(boolean isOpen);
}
