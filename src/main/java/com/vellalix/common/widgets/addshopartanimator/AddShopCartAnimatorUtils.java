/*
 * Adds a temporary ImageView to the decor view, loads the product image into it, and moves it with
 * one ValueAnimator from the item to the cart target, shrinking it on the way. When the animation
 * ends, the view is removed and the listener gets the count passed in. All positions are taken in
 * window coordinates and made relative to the decor view, because the flying view sits at the
 * decor view's top-left and moves only by translation.
 */
package com.vellalix.common.widgets.addshopartanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldalia.webpimgloader.ImageLoader;

/**
 * Flies the product's picture from the item to the cart button over the window, then tells the
 * listener the count.
 */
public class AddShopCartAnimatorUtils {

    private static final long DURATION = 600;

    /**
     * container is the list the item sits in; the flight starts at the item.
     */
    public void startAddShopCartAnimator(View from, View container, String imgUrl, final int count,
                                         final AddShopCartAnimator.onAnimationEndListener listener,
                                         final ViewGroup decorView, View target) {
        final ImageView flying = new ImageView(decorView.getContext());
        // The flying picture is a square the size of the platform's app icon dimension.
        int size = container.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        ImageLoader.getInstance().displayImage(imgUrl, flying);
        decorView.addView(flying, new ViewGroup.LayoutParams(size, size));
        int[] start = new int[2];
        int[] end = new int[2];
        int[] origin = new int[2];
        (from != null ? from : container).getLocationInWindow(start);
        target.getLocationInWindow(end);
        decorView.getLocationInWindow(origin);
        final float startX = start[0] - origin[0];
        final float startY = start[1] - origin[1];
        // Centres the picture over the target. A target at x 300 with width 100 and an icon size
        // of 48, with the decor at x 0, gives 300 + 50 - 24 = 326.
        final float endX = end[0] - origin[0] + target.getWidth() / 2f - size / 2f;
        final float endY = end[1] - origin[1];
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                flying.setTranslationX(startX + (endX - startX) * t);
                // slow across first, then faster down onto the button
                flying.setTranslationY(startY + (endY - startY) * t * t);
                flying.setScaleX(1f - 0.5f * t);
                flying.setScaleY(1f - 0.5f * t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view here keeps repeated adds from leaving pictures on the window.
                decorView.removeView(flying);
                if (listener != null) {
                    listener.updateShopCartNumber(count);
                }
            }
        });
        animator.start();
    }
}
