/*
 * Holds what the product detail screen needs, filled through the nested Builder. Each Builder
 * setter writes into one shared instance and returns the Builder for chaining. build returns that
 * instance. Fields that are never set keep false, 0 or null. The sale fields only mean something
 * when the sku is sold under a promotion.
 */
package com.vellalix.common.pmodel;

import java.util.List;

/**
 * What the product detail screen opens with: the sku and, for a promotion sku, its sale.
 */
public class ProductDetail {
    public String mSkuId;
    public String mImgUrl;
    public List<String> imgsUrl;
    public int mSaleType;
    public String mSaleId;
    public String mSaleName;
    public int mSaleState;
    public boolean mSaleTimeShow;
    public String mStartTime;
    public String mEndTime;
    public boolean enjoyUserLevelDiscount;
    public int mSaleTimeState;
    /**
     * No Builder method sets this field, so it is assigned directly on the built object and stays
     * 0 until then.
     */
    public int mDetailType;

    /**
     * Each constant carries the int stored in mDetailType. Compare against type and not the
     * ordinal: the single constant has ordinal 0 but type 2.
     */
    public enum DetailType {
        大宗商品(2);
        public int type;

        DetailType(int type) {
            this.type = type;
        }
    }

    public static class Builder {
        /**
         * All setters write here, and build returns this same object, so calling build twice
         * yields one object, not two copies.
         */
        private final ProductDetail detail = new ProductDetail();

        public Builder mSkuId(String skuId) {
            detail.mSkuId = skuId;
            return this;
        }

        public Builder mImgUrl(String imgUrl) {
            detail.mImgUrl = imgUrl;
            return this;
        }

        public Builder imgsUrl(List<String> imgsUrl) {
            detail.imgsUrl = imgsUrl;
            return this;
        }

        public Builder mSaleType(int saleType) {
            detail.mSaleType = saleType;
            return this;
        }

        public Builder mSaleId(String saleId) {
            detail.mSaleId = saleId;
            return this;
        }

        public Builder mSaleName(String saleName) {
            detail.mSaleName = saleName;
            return this;
        }

        public Builder mSaleState(int saleState) {
            detail.mSaleState = saleState;
            return this;
        }

        public Builder mSaleTimeShow(boolean saleTimeShow) {
            detail.mSaleTimeShow = saleTimeShow;
            return this;
        }

        public Builder mStartTime(String startTime) {
            detail.mStartTime = startTime;
            return this;
        }

        public Builder mEndTime(String endTime) {
            detail.mEndTime = endTime;
            return this;
        }

        public Builder enjoyUserLevelDiscount(boolean enjoy) {
            detail.enjoyUserLevelDiscount = enjoy;
            return this;
        }

        public Builder mSaleTimeState(int saleTimeState) {
            detail.mSaleTimeState = saleTimeState;
            return this;
        }

        public ProductDetail build() {
            return detail;
        }
    }
}
