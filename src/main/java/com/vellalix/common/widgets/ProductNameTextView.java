/*
 * setShow reads the presale tag from the stored value settings on every call and lets the sku
 * build its name with it; the tag is null when that setting is not stored.
 */
package com.vellalix.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.main.presenter.GetSettingValuePresenter;

/**
 * A product's name, a presale one after the presale tag of the settings.
 */
public class ProductNameTextView extends TextView {

    public ProductNameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShow(ProductSkuVO sku) {
        String presaleTag = new GetSettingValuePresenter(getContext()).getValueByKey(GetSettingValuePresenter.SettingValues.预售产品标签.value);
        setText(sku.getProductNameAndTag(getContext(), presaleTag));
    }
}
