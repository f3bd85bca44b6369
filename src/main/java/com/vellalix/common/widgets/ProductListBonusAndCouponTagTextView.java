/*
 * Builds one line from a product's tag and the productDisplay texts of the settings, joining the
 * non-empty parts with a separator. It then shows or hides itself by whether any text came out.
 */
package com.vellalix.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alvovo.tools.utils.StringUtil;
import com.vellalix.common.rsbean.ProductTagVO;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.commonbusiness.common.bean.resp.BatchSettingVO;

/**
 * The line telling whether bonus and coupons may be used on a product, in the texts of the app
 * settings; hidden when there is nothing to say.
 */
public class ProductListBonusAndCouponTagTextView extends TextView {

    public ProductListBonusAndCouponTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * showUnusable also names what may not be used; setting null takes the stored app settings.
     */
    public void setTagText(ProductTagVO tag, boolean showUnusable, BatchSettingVO setting) {
        // A passed setting wins over the stored one; with neither, or with no tag, the line ends
        // up empty and hidden.
        BatchSettingVO settings = setting != null ? setting : SPStorage.getAppSetting(getContext());
        StringBuilder text = new StringBuilder();
        if (tag != null && settings != null && settings.productDisplay != null) {
            BatchSettingVO.ProductDisplay display = settings.productDisplay;
            // A usable bonus takes the available text. An unusable one takes the unavailable text
            // only when showUnusable is true, and otherwise null, which append skips; the coupon
            // line works the same way.
            append(text, tag.isUseBonus ? display.displayAvailableBonusInfo : showUnusable ? display.unDisplayAvailableBonus : null);
            append(text, tag.isUseCoupon ? display.displayUseCouponInfo : showUnusable ? display.unDisplayUseCouponInfo : null);
        }
        setText(text);
        setVisibility(text.length() == 0 ? GONE : VISIBLE);
    }

    private static void append(StringBuilder text, String part) {
        if (!StringUtil.isNullOrEmpty(part)) {
            // The separator goes only between parts: texts A and B give "A | B", and B alone gives
            // "B".
            text.append(text.length() == 0 ? "" : " | ").append(part);
        }
    }
}
