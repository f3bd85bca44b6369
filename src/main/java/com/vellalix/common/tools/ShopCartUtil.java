/*
 * Formats the cart route with a column id and two flags and navigates to it through
 * ZenderixRouter.
 */
package com.vellalix.common.tools;

import android.app.Activity;

import com.vellalix.RouterRules;
import com.vellalix.common.rsbean.PurchaseColumnListVO;
import com.zenderix.router.ZenderixRouter;

public class ShopCartUtil {

    /**
     * Opens the cart screen, on the given column's cart when hasItem is true.
     */
    public static void jumpShopCar(Activity activity, PurchaseColumnListVO item, boolean hasItem, boolean showBack, boolean fromHome) {
        // Without hasItem, or with a null item, an empty column id goes into the route; with
        // hasItem and columnId "12", "12" does.
        String columnId = hasItem && item != null ? item.columnId : "";
        String url = String.format(RouterRules.CI_START_SHOP_CART_ACTIVITY, columnId, showBack, fromHome);
        ZenderixRouter.getClient(activity).build(url).navigate();
    }
}
