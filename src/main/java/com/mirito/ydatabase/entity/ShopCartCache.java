package com.mirito.ydatabase.entity;

/**
 * A local cart row. The count shown is the unit number plus the extra number.
 */
public class ShopCartCache {
    public final String productSkuId;
    public final String sourceId;
    private final int number;
    private final int extraNumber;

    public ShopCartCache(String productSkuId, String sourceId, int number, int extraNumber) {
        this.productSkuId = productSkuId;
        this.sourceId = sourceId;
        this.number = number;
        this.extraNumber = extraNumber;
    }

    public int getUnitNumber() {
        return number;
    }

    public int getExtraNumber() {
        return extraNumber;
    }
}
