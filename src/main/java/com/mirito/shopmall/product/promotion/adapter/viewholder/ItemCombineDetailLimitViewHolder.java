/*
 * Renders a combo product's ordering-limit row: a red HTML header built from the minimum order
 * quantity and the product's limit description, and a tag line joining bonus, coupon and stock
 * texts with " | ". The bonus and coupon wording comes from the app setting, which is read once in
 * the constructor, so a holder keeps that setting for its whole life. showLimitInfo drives the
 * private builders, which only produce strings for it.
 */
package com.mirito.shopmall.product.promotion.adapter.viewholder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.vellalix.common.rsbean.CompositeProductRO;
import com.vellalix.common.rsbean.ProductTagVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.commonbusiness.common.bean.resp.BatchSettingVO;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.product.promotion.R;

public class ItemCombineDetailLimitViewHolder extends BaseViewHolder {
    private TextView limitCountHeader, limitCount, useCouponBonus;

    private BatchSettingVO appSetting;

    public ItemCombineDetailLimitViewHolder(View itemView) {
        super(itemView);
        limitCountHeader = itemView.findViewById(R.id.tv_limit_count_header);
        limitCount = itemView.findViewById(R.id.tv_limit_count);
        useCouponBonus = itemView.findViewById(R.id.tv_use_coupon_bonus);
        appSetting = SPStorage.getAppSetting(itemView.getContext());
    }

    public void showLimitInfo(CompositeProductRO product) {
        String limitDesc = buildLimitDesc(product);
        limitCountHeader.setVisibility(StringUtil.isNullOrEmpty(limitDesc) ? View.GONE : View.VISIBLE);
        limitCountHeader.setText(Html.fromHtml(limitDesc));
        // The count view is always hidden here; the minimum count appears inside the header text
        // instead.
        limitCount.setVisibility(View.GONE);
        String tagText = buildPromotionTagText(product);
        useCouponBonus.setText(tagText);
        useCouponBonus.setVisibility(StringUtil.isNullOrEmpty(tagText) ? View.GONE : View.VISIBLE);
    }

    private String buildLimitDesc(CompositeProductRO product) {
        if (product == null) {
            return "";
        }
        StringBuilder limitDesc = new StringBuilder();
        // The minimum-order segment is never empty, so a present limit description always gets the
        // separator. For example, minDeliverCount 6 and unit U give "6U起订", then " | " and the
        // limit text, all in red.
        limitDesc.append(formatHighlight(false, buildMinDeliverText(product)));
        limitDesc.append(formatHighlight(limitDesc.length() > 0, product.getLimitDesc()));
        return limitDesc.toString();
    }

    private String formatHighlight(boolean isFollow, String content) {
        // With isFollow, " | " sits inside the same font tag, so the separator is colored too;
        // empty content yields nothing, separator included.
        return !StringUtil.isNullOrEmpty(content) ? isFollow ? "<font color=\"#E53935\"> | " + content + "</font>"
                : "<font color=\"#E53935\">" + content + "</font>" : "";
    }

    private String buildMinDeliverText(CompositeProductRO product) {
        // Counts of 1 or less all render as 1, so the text never shows a minimum below one unit.
        return (product.minDeliverCount > 1 ? product.minDeliverCount : 1) + product.priceUnit + "起订";
    }

    private String buildPromotionTagText(CompositeProductRO product) {
        ProductTagVO productTagVO = product == null ? null : product.getProductTagVO();
        // A missing product, setting or tag gives an empty string, and showLimitInfo then hides
        // the tag view.
        if (appSetting == null || appSetting.productDisplay == null || productTagVO == null) {
            return "";
        }
        StringBuffer tagText = new StringBuffer();
        // Bonus text appears when the product's isUseBonus flag matches the setting that enables
        // display for that case; the same flag then picks which setting string is appended.
        boolean showBonus = productTagVO.isUseBonus && appSetting.productDisplay.showDisplayAvailableBonus()
                || !productTagVO.isUseBonus && appSetting.productDisplay.showDisplayUnAvailableBonus();
        if (showBonus) {
            tagText.append(productTagVO.isUseBonus ? appSetting.productDisplay.displayAvailableBonusInfo : appSetting.productDisplay.unDisplayAvailableBonus);
        }
        boolean showCoupon = productTagVO.isUseCoupon && appSetting.productDisplay.showDisplayUseCoupon()
                || !productTagVO.isUseCoupon && appSetting.productDisplay.showDisplayNotUseCoupon();
        if (showCoupon) {
            // A later segment adds " | " only after non-empty text, so skipped earlier segments
            // leave no leading separator.
            if (!StringUtil.isNullOrEmpty(tagText.toString())) {
                tagText.append(" | ");
            }
            tagText.append(productTagVO.isUseCoupon ? appSetting.productDisplay.displayUseCouponInfo : appSetting.productDisplay.unDisplayUseCouponInfo);
        }
        // The pre-sale count is passed as 0, so a product in the 预售 state gets "缺货" from stockText
        // here.
        String stockText = stockText(product.stockState, product.stockCount, 0, product.priceUnit);
        if (!StringUtil.isNullOrEmpty(stockText)) {
            if (!StringUtil.isNullOrEmpty(tagText.toString())) {
                tagText.append(" | ");
            }
            tagText.append(StringUtil.formatText(stockText));
        }
        return tagText.toString();
    }

    /**
     * 紧张 gives the count plus the unit; for example, 8 and U make "8U". 预售 gives "预售 " plus the
     * pre-sale count and unit. Both fall back to "缺货" for a count of 0 or less, and any other
     * state maps through StockState.getState.
     */
    public String stockText(int state, int stockNumber, int preSaleNum, String priceUnit) {
        if (state == ApiConstants.StockState.紧张.state) {
            return stockNumber > 0 ? stockNumber + priceUnit : "缺货";
        } else if (state == ApiConstants.StockState.预售.state) {
            return preSaleNum > 0 ? "预售 " + preSaleNum + priceUnit : "缺货";
        } else {
            return ApiConstants.StockState.getState(state);
        }
    }
}
