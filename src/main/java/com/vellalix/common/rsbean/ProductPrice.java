/*
 * Filled by ProductSkuVO.updatePriceData, which copies priceunit into unit.
 */
package com.vellalix.common.rsbean;

import java.io.Serializable;

/**
 * The price a list shows for a sku, with its unit.
 */
public class ProductPrice implements Serializable {
    public double price;
    public String unit;
}
