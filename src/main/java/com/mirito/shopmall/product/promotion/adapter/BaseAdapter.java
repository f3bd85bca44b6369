/*
 * Base for vlayout delegate adapters that keeps one LayoutHelper as the only source of the item
 * count: setItemCount writes the helper's count and getItemCount reads it back.
 */
package com.mirito.shopmall.product.promotion.adapter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;

public abstract class BaseAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {

    private LayoutHelper layoutHelper;

    /**
     * The helper must not be null, since both count methods call it directly.
     */
    public BaseAdapter(LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return layoutHelper.getItemCount();
    }

    public void setItemCount(int count) {
        layoutHelper.setItemCount(count);
    }
}
