/*
 * Shows a combo product's name line, taking the name-and-tag text from the product with the
 * holder's context.
 */
package com.mirito.shopmall.product.promotion.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.vellalix.common.rsbean.CompositeProductRO;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.mirito.shopmall.product.promotion.R;

public class ItemCombineNameViewHolder extends BaseViewHolder {
    TextView priceName;

    public ItemCombineNameViewHolder(View itemView) {
        super(itemView);
        priceName = itemView.findViewById(R.id.tv_price_name);
    }

    public void bindName(CompositeProductRO product) {
        // mContext is inherited from BaseViewHolder.
        priceName.setText(product.getProductNameAndTag(mContext));
    }
}
