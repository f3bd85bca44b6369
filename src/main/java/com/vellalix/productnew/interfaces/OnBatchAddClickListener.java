/*
 * ItemYJPProductViewHolder calls this after every stepper change, once it has stored the new
 * count.
 */
package com.vellalix.productnew.interfaces;

import com.vellalix.common.rsbean.ProductSkuVO;

/**
 * The count of a list's sku changed; mCurrentNumber holds the new one.
 */
public interface OnBatchAddClickListener {
    void onMinusOrPlusPrice(ProductSkuVO sku);
}
