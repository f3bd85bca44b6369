/*
 * getCouponTipsTimelimitPromotion compares the local cart subtotal with the minimum order and
 * words the result. getCouponTips appends the column's discountDesc to that, after a comma when
 * both are present. The instance method only picks the minimum through GetAppSettingPresenter and
 * calls the static one as a non-dealer.
 */
package com.vellalix.coupons;

import android.content.Context;

import com.alvovo.tools.utils.StringUtil;
import com.lantarix.util.Tools;
import com.mirito.ydatabase.YDatabase;
import com.vellalix.common.rsbean.PurchaseColumnListVO;
import com.vellalix.main.presenter.GetAppSettingPresenter;

/**
 * The cart bar's line on the minimum order: how much is missing, from the local cart's subtotal
 * (of the dealer's shop for a dealer), and the column's coupon text.
 */
public class CouponTipsUtil {

    public static String getCouponTips(Context context, PurchaseColumnListVO item, double minBuyAmount,
                                       boolean isDealer, String shopName, String shopId) {
        String tips = getCouponTipsTimelimitPromotion(context, item, minBuyAmount, isDealer, shopName, shopId);
        if (item != null && !StringUtil.isNullOrEmpty(item.discountDesc)) {
            tips += (tips.isEmpty() ? "" : "，") + item.discountDesc;
        }
        return tips;
    }

    /**
     * For 限时惠 goods, to which coupons do not apply: the minimum order only.
     */
    public static String getCouponTipsTimelimitPromotion(Context context, PurchaseColumnListVO item, double minBuyAmount,
                                                         boolean isDealer, String shopName, String shopId) {
        // A minimum of zero or less gives no line at all, so getCouponTips then returns the coupon
        // text alone.
        if (minBuyAmount <= 0) {
            return "";
        }
        // The subtotal is the first element of the returned array, parsed from text. A dealer
        // passes its shop id so that only that shop's goods count; everyone else passes null.
        double subtotal = Double.parseDouble(YDatabase.getInstance().getSubtotalAndQuantity(isDealer ? shopId : null)[0]);
        String shop = isDealer ? StringUtil.nullToEmpty(shopName) : "";
        if (subtotal >= minBuyAmount) {
            return shop + "已满" + StringUtil.getCurrencySymbol() + Tools.formatDouble(minBuyAmount) + "起送";
        }
        // With a minimum of 100 and a subtotal of 65.5, the line names 34.5 as missing, after the
        // currency symbol.
        return shop + "还差" + StringUtil.getCurrencySymbol() + Tools.formatDouble(minBuyAmount - subtotal) + "起送";
    }

    /**
     * With the minimum order of the column, or of the app settings.
     */
    public String getCouponTips(Context context, PurchaseColumnListVO item) {
        double minBuyAmount = new GetAppSettingPresenter(context).loadShopCartBottomMinBuyAmount(item);
        return getCouponTips(context, item, minBuyAmount, false, "", "");
    }
}
