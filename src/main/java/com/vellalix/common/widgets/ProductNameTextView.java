package com.vellalix.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vellalix.common.rsbean.ProductSkuVO;

/**
 * A product's name with its tags.
 */
public class ProductNameTextView extends TextView {

    public ProductNameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShow(ProductSkuVO sku) {
        setText(sku.getProductNameAndTag(getContext(), "预售"));
    }
}
