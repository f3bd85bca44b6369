/*
 * Two plain strings. Unlike the other beans here, it does not implement Serializable.
 */
package com.vellalix.common.rsbean;

public class ShopVO {
    public String shopId;
    public String shopName;
}
