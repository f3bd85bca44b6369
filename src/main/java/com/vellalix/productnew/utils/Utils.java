/*
 * Holds the static helper that sends a list of skus either to order submission or into the cart
 * through the router.
 */
package com.vellalix.productnew.utils;

import android.content.Context;

import com.alvovo.tools.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.vellalix.RouterRules;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.rsbean.PurchaseColumnListVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.zenderix.router.ExtendType;
import com.zenderix.router.RouterCallback;
import com.zenderix.router.ZenderixRouter;

import java.util.List;

public class Utils {

    /**
     * Puts the skus into the cart, or takes them to checkout, through the cart module's routes;
     * the column goes with them.
     */
    public static void addShopCartOrBuyNow(final Context context, final AddShopCartOrBuyNow action, PurchaseColumnListVO specialData) {
        // Every sku gets the column's id, or null when there is no column, overwriting any earlier
        // value. This must happen before the JSON is built so the id travels with it.
        for (ProductSkuVO sku : action.mSkuVOs) {
            sku.specialAreaId = specialData == null ? null : specialData.columnId;
        }
        String skus = ShopCartStringUtil.getUTF8Json(action.mSkuVOs);
        if (action.whereToType == ApiConstants.WhereTogoType.订单提交.type) {
            // Checkout receives the sku JSON and the promotion id in the route. The listener hears
            // true as soon as navigation starts, without waiting for a result.
            ZenderixRouter.getClient(context).build(String.format(RouterRules.CI_START_ORDER_SUBMIT_ACTIVITY, skus, action.promotionId)).navigate();
            if (action.listener != null) {
                action.listener.success(true);
            }
            return;
        }
        // The ExtendType gives the router the generic List<ProductSkuVO> type of the skuVOs
        // argument through a Gson TypeToken, since a plain class object can't carry a type
        // argument.
        ZenderixRouter.getClient(context).build(String.format(RouterRules.CI_ADD_SHOP_CART, skus),
                new ExtendType("skuVOs", new TypeToken<List<ProductSkuVO>>() {
                }.getType())).navigate(new RouterCallback() {
            @Override
            public void callback(Result result) {
                // Runs whenever the router calls back.
                ToastUtils.showToast(context, "加入购物车成功");
                if (action.listener != null) {
                    action.listener.success(false);
                }
            }
        });
    }
}
