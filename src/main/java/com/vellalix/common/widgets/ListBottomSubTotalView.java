/*
 * Inflates the cart bar layout once and keeps its text views; the owning screen pushes values in
 * through the setters, each of which touches one part and reads nothing back.
 * setDefaultPromotionDisplay switches between two modes. Enabled shows the subtotal block and
 * hides the state message, and disabled does the reverse, so after it runs exactly one of the two
 * is visible. The cart button's click is set from outside, and the button itself is handed out by
 * getBtnToShopCart, for example as the target of an add-to-cart animation.
 */
package com.vellalix.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.tools.utils.StringUtil;
import com.alvovo.vellalix.R;

/**
 * The cart bar below a product list: subtotal, coupon tips and the "去购物车(n)" button; a
 * promotion that cannot be bought shows its reason instead of the subtotal.
 */
public class ListBottomSubTotalView extends LinearLayout {

    private final TextView subtotalPrice;
    private final TextView subtotalDiscounts;
    private final TextView promptText;
    private final TextView promotionState;
    private final TextView shopCartButton;

    public ListBottomSubTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.common_view_bottom_subtotal, this);
        subtotalPrice = findViewById(R.id.tv_subtotal_price);
        subtotalDiscounts = findViewById(R.id.tv_subtotal_discounts);
        promptText = findViewById(R.id.tv_subtotal_prompt);
        promotionState = findViewById(R.id.tv_promotion_state);
        shopCartButton = findViewById(R.id.btn_add_and_to_shop_cart);
    }

    public void setSubTotalPrice(String price) {
        subtotalPrice.setText(price);
    }

    public void setShopCartText(String text) {
        shopCartButton.setText(text);
    }

    public void setPrompt(String prompt) {
        promptText.setText(prompt);
        // A null or empty prompt collapses the line, so the bar takes no space for it.
        promptText.setVisibility(StringUtil.isNullOrEmpty(prompt) ? GONE : VISIBLE);
    }

    public void setSubtotalDiscounts(boolean visible) {
        subtotalDiscounts.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDefaultPromotionDisplay(boolean enabled, String message) {
        promotionState.setText(message);
        promotionState.setVisibility(enabled ? GONE : VISIBLE);
        findViewById(R.id.layout_subtotal).setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setShopCartClickListener(OnClickListener listener) {
        shopCartButton.setOnClickListener(listener);
    }

    public View getBtnToShopCart() {
        return shopCartButton;
    }
}
