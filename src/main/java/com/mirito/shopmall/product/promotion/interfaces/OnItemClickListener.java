/*
 * Reports a click on a product row, with its view, position and SKU.
 */
package com.mirito.shopmall.product.promotion.interfaces;

import android.view.View;

import com.vellalix.common.rsbean.ProductSkuVO;

public interface OnItemClickListener {
    void onItemClick(View v, int position, ProductSkuVO item);
}
