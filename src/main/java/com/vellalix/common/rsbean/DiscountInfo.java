/*
 * Plain serializable fields. ProductSkuVO reads the type and the id, and falls back to the 所有类型
 * type when it holds no DiscountInfo.
 */
package com.vellalix.common.rsbean;

import java.io.Serializable;

/**
 * The promotion a sku takes part in; times are epoch milliseconds.
 */
public class DiscountInfo implements Serializable {
    public int attendPromotionType;
    public String attendPromotionId;
    public long attendPromotionStartTime;
    public long attendPromotionEndTime;
}
