/*
 * Base RecyclerView holder that keeps its item view's Context for subclasses to use in toasts and
 * text building.
 */
package com.vellalix.productnew.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    protected Context mContext;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }
}
