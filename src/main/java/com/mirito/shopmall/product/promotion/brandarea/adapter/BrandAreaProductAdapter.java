/*
 * Lists a promotion's product SKUs as cells and appends one 'more' cell when there are at least
 * MAX_VISIBLE_PRODUCTS SKUs. The constructor reads the login type, user audit state and price-hint
 * texts once from SPStorage. For each SKU, these decide whether a price or a hint is shown. Every
 * cell click reports the whole promotion to the shared BrandAreaItemListener, then logs a
 * more-click or a product-click tracking event. BrandAreaAdapter builds one of these for each
 * nested product row.
 */
package com.mirito.shopmall.product.promotion.brandarea.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.main.presenter.GetSettingValuePresenter;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.brandarea.bean.ProductSku;
import com.mirito.shopmall.product.promotion.brandarea.bean.Promotion;
import com.mirito.shopmall.product.promotion.brandarea.viewholder.BaseViewHolder;
import com.mirito.shopmall.product.promotion.utils.BrandAreaTools;
import com.lantarix.util.Tools;
import com.teldalia.webpimgloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BrandAreaProductAdapter extends BaseAdapter {

    /**
     * Threshold for the extra 'more' cell only; every SKU is still listed, e.g. 8 SKUs give 8
     * product cells plus the 'more' cell.
     */
    public static final int MAX_VISIBLE_PRODUCTS = 6;                        // 最大可见商品数量

    private Promotion promotion;
    private boolean showTitle;
    private BrandAreaAdapter.BrandAreaItemListener itemListener;


    /**
     * The built-in texts below take over when settings are missing or empty.
     */
    private String unloginPriceDesc;    //未登录时价格描述
    private String auditRejectPriceDesc;    //审核未通过时价格描述
    protected int loginType;  //登录状态
    private int userState;  //用户审核状态

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BrandAreaProductAdapter(boolean showTitle, BaseLayoutHelper layoutHelper, Promotion promotion, Context context) {
        super(layoutHelper);
        this.showTitle = showTitle;
        this.promotion = promotion;
        // Read only here, so a change in login or audit state shows up only when a new adapter is
        // built, which BrandAreaAdapter does on each bind.
        loginType = SPStorage.getLoginType(context);
        userState = SPStorage.getUserState();
        Map valueSettings = SPStorage.getValueSettings(context);
        if (valueSettings != null) {
            unloginPriceDesc = (String) valueSettings.get(GetSettingValuePresenter.SettingValues.未登录查看价格描述.value);
            auditRejectPriceDesc = (String) valueSettings.get(GetSettingValuePresenter.SettingValues.审核拒绝查看价格描述.value);
        }
        if (StringUtil.isNullOrEmpty(unloginPriceDesc)) {
            unloginPriceDesc = "登录后可查看价格，立即登录";
        }
        if (StringUtil.isNullOrEmpty(auditRejectPriceDesc)) {
            auditRejectPriceDesc = "审核通过后可查看价格";
        }
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a product cell; type 1 is the 'more' cell, a plain BaseViewHolder with no
        // binding.
        if (viewType == 0) {
            return new RecyclerViewItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_brand_area_item_product, parent, false));
        } else {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_brand_area_item_product_more, parent, false));
        }
    }

    public void bindItemViewHolder(BaseViewHolder holder, final int position) {
        // Only product cells are bound; the 'more' cell has fixed content.
        if (getItemViewType(position) == 0) {
            ((RecyclerViewItemHolder) holder).bind(getProductSkus().get(position));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no promotion or no listener the click is ignored, tracking included.
                if (promotion != null && itemListener != null) {
                    itemListener.onItemClick(promotion);
                    if (getItemViewType(position) == 1) {
                        BrandAreaTools.trackActivityMoreClick(showTitle,
                                promotion.activityId,
                                promotion.specialAreaId,
                                promotion.name,
                                String.valueOf(promotion.promotionType));
                    } else {
                        // Re-checks the SKU at click time, since position was fixed at bind time
                        // and getProductSkus is read again here.
                        if (position >= 0 && position < getProductSkus().size()) {
                            ProductSku productSku = getProductSkus().get(position);
                            if (productSku != null) {
                                BrandAreaTools.trackActivityProductClick(showTitle,
                                        productSku.productName,
                                        productSku.productSkuId,
                                        promotion.activityId,
                                        promotion.specialAreaId,
                                        promotion.name,
                                        String.valueOf(promotion.promotionType));
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The 'more' cell sits at index size, one past the last SKU. Example: with 6 SKUs,
        // position 6 is type 1; with 5 SKUs there is no type 1 at all.
        return (getProductSkus().size() >= MAX_VISIBLE_PRODUCTS && position == getProductSkus().size()) ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return getProductSkus().size() >= MAX_VISIBLE_PRODUCTS ? (getProductSkus().size() + 1) : getProductSkus().size();
    }


    private List<ProductSku> getProductSkus() {
        // A null promotion or SKU list yields a new empty list, so the count is 0 and no cell is
        // bound.
        return (promotion != null && promotion.productSkuList != null) ? promotion.productSkuList : new ArrayList<ProductSku>();
    }

    class RecyclerViewItemHolder extends BaseViewHolder {

        public ImageView productImage;
        public TextView promotionPriceText;
        public TextView sellingPriceText;
        private String priceText;
        private String priceValue;
        public TextView unloginPriceText;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.img_product);
            promotionPriceText = itemView.findViewById(R.id.tv_promotion_price);
            sellingPriceText = itemView.findViewById(R.id.tv_selling_price);
            unloginPriceText = itemView.findViewById(R.id.tv_unlogin_price_desc);

            // Strikes through the selling price shown beside the promotion price.
            sellingPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        public void bind(ProductSku productSku) {
            // A non-positive selling price shows a hint instead of prices, for guest login or a
            // non-enabled audit state. The guest check runs first, so a guest whose state is also
            // not enabled sees the login hint. A positive selling price always shows prices.
            if (loginType == ApiConstants.LoginType.游客.loginType && productSku.sellingPrice <= 0) {
                unloginPriceText.setTextColor(Color.parseColor("#D91F2F"));
                unloginPriceText.setText(unloginPriceDesc);
                unloginPriceText.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the selling price's space in the layout, while GONE removes the
                // promotion price entirely.
                sellingPriceText.setVisibility(View.INVISIBLE);
                promotionPriceText.setVisibility(View.GONE);
            } else if (userState != ApiConstants.UserAuditState.启用.state && productSku.sellingPrice <= 0) {
                unloginPriceText.setTextColor(Color.parseColor("#D91F2F"));
                unloginPriceText.setText(auditRejectPriceDesc);
                unloginPriceText.setVisibility(View.VISIBLE);
                sellingPriceText.setVisibility(View.INVISIBLE);
                promotionPriceText.setVisibility(View.GONE);
            } else {
                unloginPriceText.setVisibility(View.GONE);
                sellingPriceText.setVisibility(View.VISIBLE);
                promotionPriceText.setVisibility(View.VISIBLE);
                priceValue = Tools.formatDouble(productSku.promotionPrice);
                priceText = priceValue + "元/" + productSku.priceUnit;
                // Only the numeric part is enlarged, since the span covers priceValue's length.
                // Example: if formatDouble gives "12.5", the first 4 characters are scaled and the
                // unit suffix keeps its normal size.
                promotionPriceText.setText(buildPriceSpan(priceText, priceValue.length(), promotionPriceText.getContext()));
                sellingPriceText.setText(StringUtil.getCurrencySymbol() + Tools.formatDouble(productSku.sellingPrice));
                // Hides the crossed-out price, keeping its space, when the promotion price is not
                // lower.
                sellingPriceText.setVisibility(productSku.promotionPrice >= productSku.sellingPrice ? View.INVISIBLE : View.VISIBLE);
            }
            ImageLoader.getInstance().loadImage(productSku.defaultImgUrl, productImage);
        }
    }

    /**
     * Scales characters from 0 up to length by 1.2 on screens 480 px wide or less and by 1.6
     * otherwise. SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the span's end take the enlarged
     * size.
     */
    private SpannableString buildPriceSpan(String prefix, int length, Context context) {
        SpannableString spannableString = new SpannableString(prefix);
        int scrWidth = DisplayUtil.getWidthPixels(context);
        RelativeSizeSpan relativeSizeSpan;
        if (scrWidth <= 480) {
            relativeSizeSpan = new RelativeSizeSpan(1.2f);
        } else {
            relativeSizeSpan = new RelativeSizeSpan(1.6f);
        }
        spannableString.setSpan(relativeSizeSpan, 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public void setItemListener(BrandAreaAdapter.BrandAreaItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
