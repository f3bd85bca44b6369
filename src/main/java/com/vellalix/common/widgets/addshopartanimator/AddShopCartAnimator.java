/*
 * Holds only the listener interface that receives the cart count when the fly-to-cart animation
 * ends.
 */
package com.vellalix.common.widgets.addshopartanimator;

/**
 * The end of the fly-to-cart animation.
 */
public class AddShopCartAnimator {

    public interface onAnimationEndListener {
        void updateShopCartNumber(int count);
    }
}
