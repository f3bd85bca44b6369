/*
 * Shows a product detail's image carousel with a page indicator and an optional watermark overlay.
 * The constructor sets up the indicator once. setImageAdapter supplies the pages, and
 * showWaterMark decides for each product which watermark image, if any, to load.
 */
package com.mirito.shopmall.product.promotion.adapter.viewholder;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellalix.common.rsbean.ProductSkuRO;
import com.vellalix.main.presenter.GetSettingValuePresenter;
import com.vellalix.productnew.adapter.BannerImageAdapter;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.alvovo.tools.utils.StringUtil;
import com.tmall.ultraviewpager.UltraViewPager;
import com.mirito.shopmall.product.promotion.R;
import com.teldalia.webpimgloader.ImageLoader;

public class DetailImageViewHolder extends BaseViewHolder {

    private BannerImageAdapter imageAdapter;
    public UltraViewPager viewPager;
    public TextView multiSpecText;
    public ImageView waterMarkImage;

    public DetailImageViewHolder(View v) {
        super(v);
        viewPager = v.findViewById(R.id.ultra_viewpager);
        multiSpecText = v.findViewById(R.id.tv_multi_image_spec);
        waterMarkImage = v.findViewById(R.id.iv_water_mark);
        viewPager.initIndicator();
        // The bottom margin of 17dp and the radius of 2.5dp are converted to pixels for the
        // current display; the int cast truncates.
        viewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL).setFocusColor(0xffd91f2f).setNormalColor(0x66ffffff).setMargin(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, v.getResources().getDisplayMetrics())).setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, v.getResources().getDisplayMetrics()));
        viewPager.getIndicator().setGravity(Gravity.BOTTOM | Gravity.CENTER);
        // build applies the options chained above, so it runs after them.
        viewPager.getIndicator().build();
    }

    public BannerImageAdapter getImageAdapter() {
        return imageAdapter;
    }

    /**
     * Keeps the adapter for getImageAdapter and attaches it to the pager.
     */
    public void setImageAdapter(BannerImageAdapter imageAdapter) {
        this.imageAdapter = imageAdapter;
        viewPager.setAdapter(this.imageAdapter);
    }

    /**
     * The tag watermark needs the global isWaterMarkUrl flag and a non-empty full-reduce
     * description, and then loads the shared mWaterMarkImageUrl, not that description. It takes
     * priority over the promotion watermark. With neither, the view is hidden and nothing is
     * loaded.
     */
    public void showWaterMark(ProductSkuRO productSkuRO) {
        String tagWaterMarkUrl = productSkuRO.getFullReduceDesc(productSkuRO.getFullReduceTagItemVO());
        String promoWaterMarkUrl = productSkuRO.getPromotionWaterMark();
        boolean showTagWaterMark = GetSettingValuePresenter.isWaterMarkUrl && !StringUtil.isNullOrEmpty(tagWaterMarkUrl);
        boolean showPromoWaterMark = !StringUtil.isNullOrEmpty(promoWaterMarkUrl);
        waterMarkImage.setVisibility(showTagWaterMark || showPromoWaterMark ? View.VISIBLE : View.GONE);
        if (showTagWaterMark) {
            ImageLoader.getInstance().loadImage(GetSettingValuePresenter.mWaterMarkImageUrl, waterMarkImage);
        } else if (showPromoWaterMark) {
            ImageLoader.getInstance().loadImage(promoWaterMarkUrl, waterMarkImage);
        }
    }
}
