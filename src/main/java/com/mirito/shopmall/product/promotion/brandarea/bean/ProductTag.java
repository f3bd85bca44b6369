/*
 * Describes one tag listed in Promotion.productTags: a numeric tag type, a value, a name, a detail
 * text and a flag read as useable.
 */
package com.mirito.shopmall.product.promotion.brandarea.bean;

import java.io.Serializable;

public class ProductTag implements Serializable {
    public int tagType;
    public String value;
    public String tagName;
    public String tagDetail;
    public boolean useable;

    @Override
    public String toString() {
        return "ProductTag{" +
                "tagType=" + tagType +
                ", value='" + value + '\'' +
                ", tagName='" + tagName + '\'' +
                ", tagDetail='" + tagDetail + '\'' +
                ", useable=" + useable +
                '}';
    }
}
