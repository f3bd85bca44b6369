/*
 * Plain serializable fields. With nothing set, productSku and productUnit are null and
 * productCount is 0.
 */
package com.vellalix.common.rsbean;

import java.io.Serializable;

/**
 * One product of a combination and how many of it the combination holds.
 */
public class CompositeProductItemVO implements Serializable {
    public ProductSkuVO productSku;
    public String productUnit;
    public int productCount;
}
