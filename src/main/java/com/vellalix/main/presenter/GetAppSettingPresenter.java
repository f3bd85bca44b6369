/*
 * Each getter prefers the column's own value and falls back to the app settings; the context is
 * kept only to read the stored settings.
 */
package com.vellalix.main.presenter;

import android.content.Context;

import com.alvovo.tools.utils.StringUtil;
import com.vellalix.common.rsbean.PurchaseColumnListVO;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.commonbusiness.common.bean.resp.BatchSettingVO;

/**
 * Coupon text and minimum order amount, from the column when it has its own, else from the app
 * settings.
 */
public class GetAppSettingPresenter {

    private final Context context;

    public GetAppSettingPresenter(Context context) {
        this.context = context;
    }

    public String getDiscountDesc(BatchSettingVO setting, PurchaseColumnListVO column) {
        // An empty column text counts as unset, so the settings text is used instead.
        if (column != null && !StringUtil.isNullOrEmpty(column.discountDesc)) {
            return column.discountDesc;
        }
        return setting == null ? null : setting.discountDesc;
    }

    public double loadShopCartBottomMinBuyAmount(PurchaseColumnListVO column) {
        // A column minimum of 0 falls back to the settings; with no stored settings the result is
        // 0, meaning no minimum.
        if (column != null && column.minBuyAmount > 0) {
            return column.minBuyAmount;
        }
        BatchSettingVO setting = SPStorage.getAppSetting(context);
        return setting == null ? 0 : setting.minBuyAmount;
    }
}
