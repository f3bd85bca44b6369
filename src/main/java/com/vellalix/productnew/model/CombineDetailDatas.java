/*
 * Parameters for the combination detail screen. Only the promotion id has a builder setter; the
 * rest are set on the public fields, and build returns the same instance each time.
 */
package com.vellalix.productnew.model;

import com.vellalix.common.rsbean.PurchaseColumnListVO;

/**
 * What the combination detail screen opens with, as JSON in its "params_datas" extra.
 */
public class CombineDetailDatas {
    public String mPromotionId;
    public String mSpecialAreaId;
    public boolean isStore;
    public PurchaseColumnListVO mSpecialData;

    public static class Builder {
        private final CombineDetailDatas datas = new CombineDetailDatas();

        public Builder mPromotionId(String promotionId) {
            datas.mPromotionId = promotionId;
            return this;
        }

        public CombineDetailDatas build() {
            return datas;
        }
    }
}
