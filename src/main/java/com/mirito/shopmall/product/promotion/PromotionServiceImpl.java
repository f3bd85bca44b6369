/*
 * Implements the METHOD entries of PromotionService. Each method builds an explicit Intent for one
 * promotion screen and, where the caller gives a data string, puts it under "params_datas". It
 * then hands the Intent to the callback rather than starting anything.
 */
package com.mirito.shopmall.product.promotion;

import android.content.Context;
import android.content.Intent;

import com.zenderix.router.RouterCallback;
import com.mirito.shopmall.product.promotion.ui.CombineProductDetailActivity;
import com.mirito.shopmall.product.promotion.ui.PromotionDetailActivity;
import com.mirito.shopmall.product.promotion.ui.TodayDiscountActivity;

public class PromotionServiceImpl {

    public void getPromotionDetailIntent(RouterCallback<Intent> callback, Context context, String datas) {
        Intent intent = new Intent(context, PromotionDetailActivity.class);
        intent.putExtra("params_datas", datas);
        // With a null callback the Intent is built but never reaches anyone, and no exception is
        // raised.
        if (callback != null) {
            callback.callback(new RouterCallback.Result(intent));
        }
    }

    /**
     * Same body as getPromotionDetailIntent: the callback fires synchronously, before this method
     * returns.
     */
    public void getPromotionDetailIntentAsync(RouterCallback<Intent> callback, Context context, String datas) {
        Intent intent = new Intent(context, PromotionDetailActivity.class);
        intent.putExtra("params_datas", datas);
        if (callback != null) {
            callback.callback(new RouterCallback.Result(intent));
        }
    }

    /**
     * Targets CombineProductDetailActivity; a null datas is stored as a null extra under the same
     * key.
     */
    public void getCombineProductDetailIntent(RouterCallback<Intent> callback, Context context, String datas) {
        Intent intent = new Intent(context, CombineProductDetailActivity.class);
        intent.putExtra("params_datas", datas);
        if (callback != null) {
            callback.callback(new RouterCallback.Result(intent));
        }
    }

    public void getCombineProductDetailIntentAsync(RouterCallback<Intent> callback, Context context, String datas) {
        Intent intent = new Intent(context, CombineProductDetailActivity.class);
        intent.putExtra("params_datas", datas);
        if (callback != null) {
            callback.callback(new RouterCallback.Result(intent));
        }
    }

    /**
     * This screen takes no data string, so the Intent carries no extras.
     */
    public void getTodayDiscountIntent(RouterCallback<Intent> callback, Context context) {
        if (callback != null) {
            callback.callback(new RouterCallback.Result(new Intent(context, TodayDiscountActivity.class)));
        }
    }
}
