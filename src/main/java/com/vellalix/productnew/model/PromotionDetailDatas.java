/*
 * Parameters for the promotion detail screen, filled in through public fields.
 */
package com.vellalix.productnew.model;

import com.vellalix.common.rsbean.PurchaseColumnListVO;

/**
 * What the promotion detail screen opens with, as JSON in its "params_datas" extra. mProductSkuId
 * is the sku to scroll to once.
 */
public class PromotionDetailDatas {
    public int mPromotionType;
    public String mEventId;
    public PurchaseColumnListVO mItem;
    public String mProductSkuId;
    public String mSpecialAreaId;

    public static class Builder {
        /**
         * The builder covers only the event id and promotion type; the other fields are set
         * directly, and mPromotionType stays 0 if not set. build always returns this one instance.
         */
        private final PromotionDetailDatas datas = new PromotionDetailDatas();

        public Builder mEventId(String eventId) {
            datas.mEventId = eventId;
            return this;
        }

        public Builder mPromotionType(int promotionType) {
            datas.mPromotionType = promotionType;
            return this;
        }

        public PromotionDetailDatas build() {
            return datas;
        }
    }
}
