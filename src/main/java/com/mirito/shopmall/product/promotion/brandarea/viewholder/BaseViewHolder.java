/*
 * Base RecyclerView holder that stores the item view's Context in a public field, so subclasses
 * can reach it without taking it as a parameter.
 */
package com.mirito.shopmall.product.promotion.brandarea.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public Context context;

    public BaseViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }
}
