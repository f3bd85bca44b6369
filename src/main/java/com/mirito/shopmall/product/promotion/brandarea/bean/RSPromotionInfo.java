/*
 * Response payload for both list calls in BrandAreaPresenter: the category groups, the promotions
 * of the requested page and the total page count.
 */
package com.mirito.shopmall.product.promotion.brandarea.bean;

import java.io.Serializable;
import java.util.List;

public class RSPromotionInfo implements Serializable {
    public List<CategoryGroup> categoryGroups;// 商品分组
    public List<Promotion> promotions;
    public int totalPages; // 产品当前总页数

    @Override
    public String toString() {
        return "RSPromotionInfo{" +
                "categoryGroups=" + categoryGroups +
                ", promotions=" + promotions +
                ", totalPages=" + totalPages +
                '}';
    }

}
