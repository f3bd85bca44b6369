/*
 * Extends the sale-state fields of TimelimitPromotionRO with the promotion's id, shop scope, tags,
 * texts and images. Its two getters make the level name safe to display and turn the inherited
 * promotionType into a short label.
 */
package com.vellalix.common.rsbean;

import com.vellalix.common.tools.ApiConstants;

import java.util.List;

/**
 * A promotion as the detail endpoints give it.
 */
public class EventDetail extends TimelimitPromotionRO {
    public String activityId;
    public boolean multipleShopPromotion;
    public String specialAreaId;
    public boolean hasBlackProducts;
    public List<ProductTagItemVO> productTags;
    public String activityDesc;
    public String imgUrl;
    public String describeUrl;
    public String userLevelName;

    /**
     * The member level the promotion price needs.
     */
    public String getUserLevelName() {
        return userLevelName == null ? "" : userLevelName;
    }

    /**
     * Short label of the promotion type, shown before the name.
     */
    public String getTypeTag() {
        // Checks three ApiConstants types in turn. A value matching none of them, including any
        // new type, falls through to "精选".
        if (promotionType == ApiConstants.PromotionType.凑单活动.type) {
            return "凑单";
        } else if (promotionType == ApiConstants.PromotionType.打折促销.type) {
            return "打折";
        } else if (promotionType == ApiConstants.PromotionType.限时惠.type) {
            return "限时惠";
        }
        return "精选";
    }
}
