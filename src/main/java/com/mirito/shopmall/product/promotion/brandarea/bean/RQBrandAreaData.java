/*
 * Filter part of an RQBrandArea request: the category group id and the brand id the promotion list
 * is requested for.
 */
package com.mirito.shopmall.product.promotion.brandarea.bean;

import java.io.Serializable;

public class RQBrandAreaData implements Serializable {
    public String categoryGroupId;
    public String brandId;

    @Override
    public String toString() {
        return "RQBrandAreaData{" +
                "categoryGroupId='" + categoryGroupId + '\'' +
                ", brandId='" + brandId + '\'' +
                '}';
    }
}
