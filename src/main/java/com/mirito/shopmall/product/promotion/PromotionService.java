/*
 * Declares the promotion module's router entries: each method pairs a RouterType rule with a
 * RouterImp class and names its arguments through RouterParam keys. ACTIVITY entries point
 * straight at an activity class. METHOD entries point at PromotionServiceImpl, which has a method
 * of the same name and parameter order that builds the Intent and passes it to the callback
 * instead of opening anything. The "params_datas" key used here is the same extra key
 * PromotionServiceImpl writes into its Intents, so the detail screens get their data string under
 * one name.
 */
package com.mirito.shopmall.product.promotion;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenderix.router.RouterCallback;
import com.zenderix.router.RouterService;
import com.zenderix.router.annotations.RouterImp;
import com.zenderix.router.annotations.RouterParam;
import com.zenderix.router.annotations.RouterType;
import com.zenderix.router.rule.RuleType;
import com.mirito.shopmall.product.promotion.brandarea.activity.BrandAreaActivity;
import com.mirito.shopmall.product.promotion.dailyseckill.DailySeckillActivity;
import com.mirito.shopmall.product.promotion.ui.CombineProductDetailActivity;
import com.mirito.shopmall.product.promotion.ui.PromotionDetailActivity;
import com.mirito.shopmall.product.promotion.ui.TodayDiscountActivity;

public interface PromotionService extends RouterService {

    /**
     * Targets the promotion detail screen from a Context, with the caller's data string under
     * "params_datas".
     */
    @RouterType(RuleType.ACTIVITY)
    @RouterImp(impClass = PromotionDetailActivity.class)
    void startPromotionDetailActivity(RouterCallback callback, @RouterParam("context") Context context,
            @RouterParam("params_datas") String datas);

    /**
     * Same target and data as the Context overload, but the caller is a Fragment.
     */
    @RouterType(RuleType.ACTIVITY)
    @RouterImp(impClass = PromotionDetailActivity.class)
    void startPromotionDetailActivityByFragment(RouterCallback callback, @RouterParam("context") Fragment context,
            @RouterParam("params_datas") String datas);

    /**
     * Adds an int under "flags"; the type attribute declares it as a primitive int for the router.
     */
    @RouterType(RuleType.ACTIVITY)
    @RouterImp(impClass = PromotionDetailActivity.class)
    void startPromotionDetailActivity(RouterCallback callback, @RouterParam("context") Context context,
            @RouterParam("params_datas") String datas, @RouterParam(value = "flags", type = int.class) int flag);

    /**
     * Resolves to PromotionServiceImpl.getPromotionDetailIntent, so the caller receives the Intent
     * through the callback and can add to it or start it itself.
     */
    @RouterType(RuleType.METHOD)
    @RouterImp(impClass = PromotionServiceImpl.class)
    void getPromotionDetailIntent(RouterCallback<Intent> callback, @RouterParam("context") Context context,
            @RouterParam("params_datas") String datas);

    /**
     * The implementation has the same body as the non-async one, and the callback runs on the
     * calling thread before that method returns.
     */
    @RouterType(RuleType.METHOD)
    @RouterImp(impClass = PromotionServiceImpl.class)
    void getPromotionDetailIntentAsync(RouterCallback<Intent> callback, @RouterParam("context") Context context,
            @RouterParam("params_datas") String datas);

    /**
     * Intent-returning counterpart of startCombineProductDetailActivity, with the same
     * "params_datas" contract.
     */
    @RouterType(RuleType.METHOD)
    @RouterImp(impClass = PromotionServiceImpl.class)
    void getCombineProductDetailIntent(RouterCallback<Intent> callback, @RouterParam("context") Context context,
            @RouterParam("params_datas") String datas);

    @RouterType(RuleType.METHOD)
    @RouterImp(impClass = PromotionServiceImpl.class)
    void getCombineProductDetailIntentAsync(RouterCallback<Intent> callback, @RouterParam("context") Context context,
            @RouterParam("params_datas") String datas);

    /**
     * Targets the combined product detail screen with the same data key as the promotion detail
     * entries.
     */
    @RouterType(RuleType.ACTIVITY)
    @RouterImp(impClass = CombineProductDetailActivity.class)
    void startCombineProductDetailActivity(RouterCallback callback, @RouterParam("context") Context context,
            @RouterParam("params_datas") String datas);

    @RouterType(RuleType.ACTIVITY)
    @RouterImp(impClass = CombineProductDetailActivity.class)
    void startCombineProductDetailActivityByFragment(RouterCallback callback, @RouterParam("context") Fragment context,
            @RouterParam("params_datas") String datas);

    /**
     * Takes no data string; only the context is passed.
     */
    @RouterType(RuleType.ACTIVITY)
    @RouterImp(impClass = TodayDiscountActivity.class)
    void startTodayDiscountActivity(RouterCallback callback, @RouterParam("context") Context context);

    /**
     * The implementation builds an Intent for TodayDiscountActivity with no extras.
     */
    @RouterType(RuleType.METHOD)
    @RouterImp(impClass = PromotionServiceImpl.class)
    void getTodayDiscountIntent(RouterCallback<Intent> callback, @RouterParam("context") Context context);

    /**
     * Takes no RouterCallback, unlike the entries above; the category group id, brand id and
     * brand-area flag each go under their own key.
     */
    @RouterType(RuleType.ACTIVITY)
    @RouterImp(impClass = BrandAreaActivity.class)
    void startBrandAreaActivity(@RouterParam("context") Context context,
                                @RouterParam("categoryGroupId") String categoryGroupId,
                                @RouterParam("brandId") String brandId,
                                @RouterParam("isBrandArea") boolean isBrandArea);

    /**
     * ACTIVITY entry targeting DailySeckillActivity from a Fragment; no callback is taken, and the
     * request code is declared as a primitive int like "flags" above.
     */
    @RouterType(RuleType.ACTIVITY)
    @RouterImp(impClass = DailySeckillActivity.class)
    void getDailySeckillActivity(@RouterParam("context") Fragment context,
                                 @RouterParam("promotionId") String promotionId,
                                 @RouterParam(value = "requestCode", type = int.class) int requestCode);

}
