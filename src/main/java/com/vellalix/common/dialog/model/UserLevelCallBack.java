/*
 * Holds the values a buy action hands to the member-level dialog: the sku, the promotion id, type
 * and state, the product type, the destination type and an event label. The nested Builder fills
 * them in any order. Each setter writes straight into one shared instance and returns the Builder,
 * so calls chain. A field that is never set keeps its Java default of false, 0 or null.
 */
package com.vellalix.common.dialog.model;

import com.vellalix.common.rsbean.ProductSkuVO;

/**
 * What a buy action carries through the member-level dialog.
 */
public class UserLevelCallBack {
    public boolean enjoyUserLevelDiscount;
    public String promotionId;
    public int promotionType;
    public int promotionState;
    public ProductSkuVO skuVO;
    public int productType;
    public int whereTogoType;
    public String eventLabel;

    public static class Builder {
        /**
         * The instance is created once with the Builder. build hands out that same object every
         * time, so two build calls return one object, and a setter called after build changes the
         * object already returned.
         */
        private final UserLevelCallBack callBack = new UserLevelCallBack();

        public Builder enjoyUserLevelDiscount(boolean enjoy) {
            callBack.enjoyUserLevelDiscount = enjoy;
            return this;
        }

        public Builder promotionId(String promotionId) {
            callBack.promotionId = promotionId;
            return this;
        }

        public Builder promotionType(int promotionType) {
            callBack.promotionType = promotionType;
            return this;
        }

        public Builder promotionState(int promotionState) {
            callBack.promotionState = promotionState;
            return this;
        }

        public Builder skuVO(ProductSkuVO skuVO) {
            callBack.skuVO = skuVO;
            return this;
        }

        public Builder productType(int productType) {
            callBack.productType = productType;
            return this;
        }

        public Builder whereTogoType(int whereTogoType) {
            callBack.whereTogoType = whereTogoType;
            return this;
        }

        public Builder eventLabel(String eventLabel) {
            callBack.eventLabel = eventLabel;
            return this;
        }

        public UserLevelCallBack build() {
            return callBack;
        }
    }
}
