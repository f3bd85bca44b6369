/*
 * Both flags default to false, and that is what a sku without a tag gets from setProductTagVO.
 */
package com.vellalix.common.rsbean;

import java.io.Serializable;

/**
 * Whether bonus (红包) and coupons may be used on the product.
 */
public class ProductTagVO implements Serializable {
    public boolean isUseBonus;
    public boolean isUseCoupon;
}
