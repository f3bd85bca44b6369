/*
 * Inflates a picture with three overlays and exposes them as public fields; setShow fills all of
 * them from one sku in a single pass. The picture loads from sku.imgUrl, the promotion mark shows
 * whenever the sku has discount info, and the stock line shows only when its text is non-empty.
 * The watermark reads no sku field. It depends on two static fields of GetSettingValuePresenter
 * and uses whatever they hold when setShow runs.
 */
package com.vellalix.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovo.tools.utils.StringUtil;
import com.alvovo.vellalix.R;
import com.teldalia.webpimgloader.ImageLoader;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.main.presenter.GetSettingValuePresenter;

/**
 * A product picture with its marks: the promotion mark, the setting's watermark and the stock
 * line.
 */
public class ProductImageLayout extends FrameLayout {

    public ImageView iv_product;
    public ImageView iv_water_mark;
    public ImageView iv_promotion_water_mark;
    public TextView tv_kucun;

    public ProductImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.common_view_product_image, this);
        iv_product = findViewById(R.id.iv_product);
        iv_water_mark = findViewById(R.id.iv_water_mark);
        iv_promotion_water_mark = findViewById(R.id.iv_promotion_water_mark);
        tv_kucun = findViewById(R.id.tv_kucun);
    }

    public void setShow(ProductSkuVO sku) {
        ImageLoader.getInstance().displayImage(sku.imgUrl, iv_product);
        iv_promotion_water_mark.setVisibility(sku.discountInfo != null ? VISIBLE : GONE);
        boolean waterMark = GetSettingValuePresenter.isWaterMarkUrl && !StringUtil.isNullOrEmpty(GetSettingValuePresenter.mWaterMarkImageUrl);
        iv_water_mark.setVisibility(waterMark ? VISIBLE : GONE);
        // The watermark image is loaded only when the flag is on and the URL is non-empty;
        // otherwise the view is just hidden.
        if (waterMark) {
            ImageLoader.getInstance().loadImage(GetSettingValuePresenter.mWaterMarkImageUrl, iv_water_mark);
        }
        tv_kucun.setText(sku.inventoryShowText);
        tv_kucun.setVisibility(StringUtil.isNullOrEmpty(sku.inventoryShowText) ? GONE : VISIBLE);
    }
}
