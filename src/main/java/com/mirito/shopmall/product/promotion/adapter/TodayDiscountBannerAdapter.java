/*
 * Feeds the banner section of the today-discount page, whose layout comes from a vlayout
 * LayoutHelper. Every position reports view type 2, and each holder is inflated from the banner
 * layout. Binding hands that holder the whole banner list and the shared click listener.
 */
package com.mirito.shopmall.product.promotion.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.adapter.viewholder.ItemBannerTodayDiscountViewHolder;
import com.mirito.shopmall.product.promotion.response.TodayDiscountTopPromotionVO;

import java.util.ArrayList;
import java.util.List;

public class TodayDiscountBannerAdapter extends BaseAdapter {
    private final static int viewTypeBanner = 2; //banner
    /**
     * The list object is never replaced: setBanners adds into it, and each bound holder receives
     * this same list.
     */
    private List<TodayDiscountTopPromotionVO> banners = new ArrayList<>();

    public TodayDiscountBannerAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ItemBannerTodayDiscountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_item_today_discount_banner, parent, false));
    }

    public void bindItemHolder(BaseViewHolder holder, int position) {
        ItemBannerTodayDiscountViewHolder itemHolder = (ItemBannerTodayDiscountViewHolder) holder;
        // The listener is read at bind time, so a listener set after a row is bound reaches that
        // row only on its next bind.
        itemHolder.setOnTodayDiscountClickListener(clickListener);
        itemHolder.setBanners(banners);
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeBanner;
    }

    private TodayDiscountProductAdapter.OnTodayDiscountClickListener clickListener;

    public void setOnTodayDiscountClickListener(TodayDiscountProductAdapter.OnTodayDiscountClickListener listener) {
        this.clickListener = listener;
    }

    public void setBanners(List<TodayDiscountTopPromotionVO> banners) {
        // Only the first non-null call fills the list; once it holds any banner, later lists are
        // ignored. No change notification is sent here.
        if(this.banners.isEmpty() && banners != null){
            this.banners.addAll(banners);
        }
    }
}
