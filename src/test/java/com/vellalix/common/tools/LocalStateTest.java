/*
 * Checks the cart rows that YDatabaseManager writes through what YDatabase reads back. Also checks
 * that AddressPresenter reports a default address stored by SPStorage once per page. The sku
 * helper fills only the fields the cart test reads. The address test uses bare Robolectric
 * activities as its pages.
 */
package com.vellalix.common.tools;

import android.app.Activity;

import com.mirito.shopmall.product.promotion.AppHost;
import com.mirito.ydatabase.YDatabase;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.rsbean.UserAddressVO;
import com.vellalix.main.presenter.YDatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The local cart, keyed by sku and source, and the address change each page learns of once.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStateTest {

    private static ProductSkuVO sku(String id, String sourceId, String shopId, double price, int count) {
        ProductSkuVO sku = new ProductSkuVO();
        sku.productSkuId = id;
        sku.sourceId = sourceId;
        sku.shopId = shopId;
        sku.price = price;
        sku.mCurrentNumber = count;
        return sku;
    }

    @Test
    public void cartRowsAreKeptPerSkuAndSource() {
        YDatabaseManager manager = new YDatabaseManager(AppHost.app());
        manager.updateCount(sku("s1", "p-1", "shop-1", 10, 5));
        // With a null sourceId this row is expected under the key (s1, s1), with the sku id taking
        // the place of the source. It sits beside the p-1 row instead of replacing it.
        manager.updateCount(sku("s1", null, null, 12, 2));
        manager.updateCount(sku("s2", null, "shop-1", 1.5, 2));
        // A count of 0 is expected to remove the s2 row, so querying it gives null.
        manager.updateCount(sku("s2", null, "shop-1", 1.5, 0));

        assertEquals(5, YDatabase.getInstance().queryShopCartCache("s1", "p-1").getUnitNumber());
        assertEquals(2, YDatabase.getInstance().queryShopCartCache("s1", "s1").getUnitNumber());
        assertNull(YDatabase.getInstance().queryShopCartCache("s2", "s2"));
        // Totals over the rows left: 10 × 5 + 12 × 2 = 74.0, over 5 + 2 = 7 items. A null shop
        // counts every shop.
        assertArrayEquals(new String[]{"74.0", "7"}, YDatabase.getInstance().getSubtotalAndQuantity(null));
        // Only the p-1 row belongs to shop-1, since the second s1 row has no shop and s2 is gone.
        // That gives 50.0 over 5.
        assertArrayEquals(new String[]{"50.0", "5"}, YDatabase.getInstance().getSubtotalAndQuantity("shop-1"));
    }

    @Test
    public void eachPageLearnsOfAnAddressChangeOnce() {
        // get() returns the activity without running its lifecycle; the two activities only serve
        // as distinct pages.
        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();
        assertFalse(AddressPresenter.isNotRefreshAfterAddressChange(first));
        SPStorage.setUserAppDefaultAddress(first, new UserAddressVO());

        // The first page, which was asked before the change, gets true once and then false. The
        // second page, asked for the first time only after the change, is expected to get false.
        assertTrue(AddressPresenter.isNotRefreshAfterAddressChange(first));
        assertFalse(AddressPresenter.isNotRefreshAfterAddressChange(first));
        assertFalse(AddressPresenter.isNotRefreshAfterAddressChange(second));
    }
}
