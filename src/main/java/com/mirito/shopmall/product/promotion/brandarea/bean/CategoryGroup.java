/*
 * Holds one group's id and display name; it is built either from the two strings or from a
 * PromotionSummary, whose promotion id and name become the group id and name.
 */
package com.mirito.shopmall.product.promotion.brandarea.bean;

import com.mirito.shopmall.product.promotion.dailyseckill.bean.PromotionSummary;

import java.io.Serializable;

public class CategoryGroup implements Serializable {

    public String categoryGroupId;
    public String categoryGroupName;

    public CategoryGroup(String categoryGroupId, String categoryGroupName) {
        this.categoryGroupId = categoryGroupId;
        this.categoryGroupName = categoryGroupName;
    }

    /**
     * Lets a seckill promotion summary be shown wherever a category group is expected.
     */
    public CategoryGroup(PromotionSummary promotionSummary) {
        categoryGroupId = promotionSummary.promotionId;
        categoryGroupName = promotionSummary.promotionName;
    }

}
