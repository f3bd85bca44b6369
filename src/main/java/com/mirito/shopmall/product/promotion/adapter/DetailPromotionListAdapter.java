/*
 * Lists a product's promotion tags, one row per tag, all with view type 6, and shows the section
 * title only on the first row.
 */
package com.mirito.shopmall.product.promotion.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.vellalix.common.rsbean.ProductTagItemVO;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.adapter.viewholder.DetailPromotionViewHolder;

import java.util.List;

public class DetailPromotionListAdapter extends com.vellalix.productnew.adapter.BaseAdapter {

    private List<ProductTagItemVO> promotionTags;

    public DetailPromotionListAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_productdetail_activeinfo_v2, parent, false);
        return new DetailPromotionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Indexed directly by position, so the list must be set and hold at least as many tags as
        // the item count.
        ProductTagItemVO vo = promotionTags.get(position);
        DetailPromotionViewHolder viewHolder = (DetailPromotionViewHolder) holder;
        viewHolder.bindTag(vo);
        // Position 0 shows the title and every later row hides it, so the tags read as one titled
        // group.
        viewHolder.setTitleVisible(position == 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Differs from the types the other detail adapters return (0 to 5, 7 and 9).
        return 6;
    }

    public void setPromotionTags(List<ProductTagItemVO> promotionTags) {
        this.promotionTags = promotionTags;
    }

}
