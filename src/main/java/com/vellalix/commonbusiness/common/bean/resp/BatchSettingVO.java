/*
 * A serializable data holder with public fields. The nested ProductDisplay adds four checks, each
 * true when its text is non-null and non-empty.
 */
package com.vellalix.commonbusiness.common.bean.resp;

import com.alvovo.tools.utils.StringUtil;

import java.io.Serializable;

/**
 * App settings the server hands out at start: coupon texts, minimum order and self pick-up.
 */
public class BatchSettingVO implements Serializable {
    public ProductDisplay productDisplay;
    public String discountDesc;
    /**
     * GetAppSettingPresenter returns this as the fallback minimum, and CouponTipsUtil shows no
     * minimum-order line when the value is zero or less.
     */
    public double minBuyAmount;
    public boolean canSelfPick;

    /**
     * The bonus and coupon lines of a product; a line shows when its text is set.
     */
    public static class ProductDisplay implements Serializable {
        public String displayAvailableBonusInfo;
        public String unDisplayAvailableBonus;
        public String displayUseCouponInfo;
        public String unDisplayUseCouponInfo;

        /**
         * Callers can decide visibility from these checks without testing the strings themselves.
         */
        public boolean showDisplayAvailableBonus() {
            return !StringUtil.isNullOrEmpty(displayAvailableBonusInfo);
        }

        public boolean showDisplayUnAvailableBonus() {
            return !StringUtil.isNullOrEmpty(unDisplayAvailableBonus);
        }

        public boolean showDisplayUseCoupon() {
            return !StringUtil.isNullOrEmpty(displayUseCouponInfo);
        }

        public boolean showDisplayNotUseCoupon() {
            return !StringUtil.isNullOrEmpty(unDisplayUseCouponInfo);
        }
    }
}
