/*
 * Plain serializable shop fields; only isDealerShopLeast computes anything.
 */
package com.vellalix.common.rsbean;

import java.io.Serializable;

/**
 * The dealer shop a sku is sold by, with its minimum order amount.
 */
public class ProductGroupInfoVO implements Serializable {
    public String shopId;
    public String shopName;
    public double leastOrderAmount;

    public boolean isDealerShopLeast() {
        // True only for a positive amount, so 0 and negative amounts both mean no minimum.
        return leastOrderAmount > 0;
    }
}
