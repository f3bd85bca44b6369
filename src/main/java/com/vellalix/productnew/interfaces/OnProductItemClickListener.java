/*
 * Reports a tap on a product, with its sku and row view.
 */
package com.vellalix.productnew.interfaces;

import android.view.View;

import com.vellalix.common.rsbean.ProductSkuVO;

public interface OnProductItemClickListener {
    void onProductItemClick(ProductSkuVO vo, View itemView);
}
