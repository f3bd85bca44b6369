/*
 * Base for vlayout DelegateAdapter sections. The LayoutHelper given at construction is both the
 * section's layout and the source of its item count. Bind and attach/detach calls are cast to
 * BaseViewHolder and passed to overloads that do nothing unless overridden.
 */
package com.vellalix.productnew.adapter;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;

/**
 * A vlayout section whose item count lives in its layout helper. Sections bind BaseViewHolders,
 * either by overriding the BaseViewHolder forms below or the RecyclerView.ViewHolder ones.
 */
public abstract class BaseAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private final LayoutHelper layoutHelper;

    public BaseAdapter(LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * To change the count, change it on the layout helper; the adapter keeps no data of its own.
     */
    @Override
    public int getItemCount() {
        return layoutHelper.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders from onCreateViewHolder must be BaseViewHolders, or this cast throws
        // ClassCastException.
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    public void onBindViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onViewAttachedToWindow((BaseViewHolder) holder);
    }

    public void onViewAttachedToWindow(BaseViewHolder holder) {
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onViewDetachedFromWindow((BaseViewHolder) holder);
    }

    public void onViewDetachedFromWindow(BaseViewHolder holder) {
    }
}
