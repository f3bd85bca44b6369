/*
 * The constructor initialises the YDatabase singleton, so an instance must be built before
 * updateCount reaches getInstance.
 */
package com.vellalix.main.presenter;

import android.content.Context;

import com.mirito.ydatabase.YDatabase;
import com.vellalix.common.rsbean.ProductSkuVO;

/**
 * Writes the count a sku shows into the local cart.
 */
public class YDatabaseManager {

    public YDatabaseManager(Context context) {
        YDatabase.init(context);
    }

    /**
     * Sets the sku's cart row to mCurrentNumber; a count of 0 removes the row.
     */
    public void updateCount(ProductSkuVO sku) {
        // The count is written as it stands in mCurrentNumber, so the caller updates it first.
        YDatabase.getInstance().saveShopCartCache(sku.productSkuId, sku.getLocalSourceIdInfo(), sku.shopId, sku.price,
                sku.mCurrentNumber);
    }
}
