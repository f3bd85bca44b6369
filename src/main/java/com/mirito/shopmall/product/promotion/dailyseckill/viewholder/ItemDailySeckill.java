package com.mirito.shopmall.product.promotion.dailyseckill.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base holder for daily seckill rows. It adds nothing to RecyclerView.ViewHolder.
 */
public class ItemDailySeckill extends RecyclerView.ViewHolder {

    public ItemDailySeckill(final View itemView) {
        // Stores the itemView in a public final member variable that can be used
        // to access the context from any ViewHolder instance.
        super(itemView);
    }
}
