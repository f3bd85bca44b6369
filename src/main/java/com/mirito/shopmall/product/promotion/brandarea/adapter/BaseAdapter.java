/*
 * Wraps a vlayout LayoutHelper so a DelegateAdapter section takes both its layout and its item
 * count from that helper; setItemCount writes the count into the helper, and getItemCount reads it
 * back from there.
 */
package com.mirito.shopmall.product.promotion.brandarea.adapter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mirito.shopmall.product.promotion.brandarea.viewholder.BaseViewHolder;

public abstract class BaseAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {

    private LayoutHelper layoutHelper;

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
