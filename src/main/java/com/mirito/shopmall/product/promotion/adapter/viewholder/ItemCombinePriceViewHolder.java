/*
 * Shows a combo's package price split into integer and fraction parts, a reduction badge and a
 * struck-through regular price. It also owns the countdown helper for the same row, which callers
 * reach through getCountDown.
 */
package com.mirito.shopmall.product.promotion.adapter.viewholder;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.vellalix.common.rsbean.CompositeProductRO;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.product.promotion.R;
import com.lantarix.util.Tools;

public class ItemCombinePriceViewHolder extends BaseViewHolder {
    TextView priceHeader, price, priceStern, reducePrice, originalPrice;
    LayoutCombineDetailCountDown countDown;

    public ItemCombinePriceViewHolder(View itemView) {
        super(itemView);
        priceHeader = itemView.findViewById(R.id.tv_price_header);
        price = itemView.findViewById(R.id.tv_price);
        priceStern = itemView.findViewById(R.id.tv_price_stern);
        reducePrice = itemView.findViewById(R.id.tv_reducePrice);
        originalPrice = itemView.findViewById(R.id.tv_original_price);
        countDown = new LayoutCombineDetailCountDown(itemView);

        // setFlags replaces the paint's existing flags, so only strike-through and anti-aliasing
        // are set on this view.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public void bindPrice(CompositeProductRO product) {
        String yuan = StringUtil.getCurrencySymbol();
        priceHeader.setText("");
        // Same split as the component price: "38.9" shows "38" large and ".9 元/" plus the unit
        // small.
        String priceStr = Tools.formatDouble(product.packagePrice);
        int index = priceStr.indexOf(".");
        if (index == -1) {
            price.setText(priceStr);
            priceStern.setText(" 元/" + product.priceUnit);

        } else {
            price.setText(priceStr.substring(0, index));
            priceStern.setText(priceStr.substring(index, priceStr.length()) + " 元/" + product.priceUnit);
        }

        // The badge is shown only for a positive reduction, though its text is set either way.
        reducePrice.setVisibility(product.reducePrice > 0 ? View.VISIBLE : View.GONE);
        reducePrice.setText("立减" + Tools.formatDouble(product.reducePrice) + "元");

        // INVISIBLE rather than GONE keeps the slot's space. For example, regularPrice 50 against
        // packagePrice 45 shows it, while 45 against 45 does not.
        originalPrice.setVisibility(product.regularPrice > 0 && product.regularPrice > product.packagePrice ? View.VISIBLE : View.INVISIBLE);
        originalPrice.setText(yuan + Tools.formatDouble(product.regularPrice));
    }

    public LayoutCombineDetailCountDown getCountDown() {
        return countDown;
    }
}
