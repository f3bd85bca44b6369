/*
 * Robolectric tests that drive the combination detail screen through the app router on a fixed
 * 360×1000dp screen. Each open serialises a CombineDetailDatas to UTF-8 JSON, fills it into the
 * route and then settles the test server, so the screen's requests have finished before any
 * assertion runs. The assertions check the screen's and the latest dialog's visible texts, the
 * cart database, the stored default address and the log of routes that were opened. A test that
 * needs different server data edits the shipped JSON and restarts the shop before it opens the
 * screen, so that edit has to come first.
 */
package com.mirito.shopmall.product.promotion.ui;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.mirito.shopmall.product.promotion.AppHost;
import com.mirito.shopmall.product.promotion.ShopTestCase;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.ydatabase.YDatabase;
import com.vellalix.RouterRules;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.common.widgets.BatchNumberView;
import com.vellalix.productnew.model.CombineDetailDatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class CombineProductDetailActivityTest extends ShopTestCase {

    /**
     * Only the promotion id is set; every other field keeps the builder's default.
     */
    private CombineProductDetailActivity open(String id) {
        return open(new CombineDetailDatas.Builder().mPromotionId(id).build());
    }

    private CombineProductDetailActivity open(CombineDetailDatas datas) {
        // The cast throws ClassCastException unless the route resolves to this activity, and
        // settle must follow it so that the loaded data is on screen when the activity is
        // returned.
        CombineProductDetailActivity activity = (CombineProductDetailActivity) AppHost.open(
                String.format(RouterRules.CI_START_COMBINE_PRODUCT_DETAIL_ACTIVITY, ShopCartStringUtil.getUTF8Json(datas)));
        AppHost.settle(server);
        return activity;
    }

    /**
     * Call this only after a dialog has been shown; with none, getLatestDialog gives null and the
     * call fails.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return String.join("|", AppHost.visibleTexts(dialog.getWindow().getDecorView()));
    }

    /**
     * A limited combination without a limit shows its description in the limit's place, in the
     * description's padded row.
     */
    @Test
    public void showsTheCombinationAndItsProducts() throws Exception {
        // Passing the whole text as the assertion message shows what was on screen when the check
        // fails.
        String text = AppHost.allText(open("cp-1"));
        assertTrue(text, text.contains("99| 元/套|立减29元|¥128|距结束|组合 啤酒+零食 欢聚组合|1套起订 | 每人限购5套")
                && text.contains("产品信息|冰镇啤酒") && text.contains("马上进货"));

        JsonObject data = shippedData();
        // A limitCount of 0 on the first composite is the "no limit" case, so the description
        // takes the limit's place.
        data.getAsJsonArray("composites").get(0).getAsJsonObject().addProperty("limitCount", 0);
        restartShop(data);
        CombineDetailDatas datas = new CombineDetailDatas.Builder().mPromotionId("cp-1").build();
        // isStore is set on this second open; it is the case whose layout the next lines check.
        datas.isStore = true;
        View description = AppHost.findText(open(datas).getWindow().getDecorView(), "组合购买更优惠，每人限购5套。");
        // A left edge above 0 shows that the description is padded inside its row rather than
        // flush with the row's left side.
        assertTrue(description.getLeft() > 0);
    }

    /**
     * The count stays between the minimum and the limit; the combination then goes to the cart,
     * or to checkout.
     */
    @Test
    public void quantityStaysInItsLimitsAndGoesToCartOrCheckout() {
        CombineProductDetailActivity activity = open("cp-1");
        BatchNumberView stepper = activity.findViewById(R.id.number_add);
        // Six taps are more than the limit of 5 allows, so the count stops at 5 and the refused
        // tap raises the limit toast.
        for (int i = 0; i < 6; i++) {
            stepper.btn_batch_number_plus.performClick();
        }
        assertEquals(5, stepper.getCurrentNumber());
        assertEquals("限购数量为5套", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_join_shopcar).performClick();
        // The combination's cart row is keyed by the promotion id in both arguments.
        assertEquals(5, YDatabase.getInstance().queryShopCartCache("cp-1", "cp-1").getUnitNumber());
        activity.findViewById(R.id.tv_buy).performClick();
        assertTrue(AppHost.opened(), AppHost.opened().contains("open checkout: 1 sku(s) of promotion cp-1"));
    }

    @Test
    public void notStartedCombinationCannotBeBought() {
        CombineProductDetailActivity activity = open("cp-2");
        assertTrue(AppHost.allText(activity).contains("距开始"));
        assertEquals("活动未开始", ((android.widget.TextView) activity.findViewById(R.id.tv_buy)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.number_add).getVisibility());
    }

    @Test
    public void switchingAddressShowsTheChosenOne() {
        CombineProductDetailActivity activity = open("cp-1");
        // Tapping the current address opens the address dialog, and settling lets its address list
        // load.
        AppHost.click(activity, "湖北省 武汉市 洪山区");
        AppHost.settle(server);
        assertTrue(dialogText(), dialogText().startsWith("配送至") && dialogText().contains("湖南省长沙市岳麓区麓山南路2号"));

        View chosen = AppHost.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "湖南省长沙市岳麓区麓山南路2号");
        // The row index relies on the layout nesting: the text's parent is the row and the row's
        // parent is the ListView, so position 2 selects the third row.
        android.widget.ListView rows = (android.widget.ListView) chosen.getParent().getParent();
        rows.performItemClick((View) chosen.getParent(), 2, 2);
        AppHost.settle(server);

        assertEquals("a3", SPStorage.getUserAppDefaultAddress(activity).addressId);
        assertTrue(AppHost.allText(activity).contains("湖南省 长沙市 岳麓区|麓山南路2号"));
    }

    @Test
    public void serviceDialogListsTheServices() {
        CombineProductDetailActivity activity = open("cp-1");
        AppHost.click(activity, "更多 >");
        // Idling the main looper lets the posted dialog show before its text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(dialogText(), dialogText().contains("服务|关闭|7天无理由退货|签收后7天内可申请退货|正品保障|厂家直供|开封不退"));
    }

    /**
     * A page that failed is asked for again at the next load-more.
     */
    @Test
    public void recommendationsPageAndOpenTheirDetail() throws Exception {
        // The page size is written synchronously before open, so the first recommendation request
        // already uses 15.
        AppHost.app().getSharedPreferences(SPStorage.NAME, 0).edit().putInt(SPStorage.KEY_PAGE_SIZE, 15).commit();
        CombineProductDetailActivity activity = open("cp-1");
        RecyclerView list = activity.findViewById(R.id.swipe_target);
        // 13 rows come ahead of the recommendations, then one more row, then the first page of 15.
        assertEquals(13 + 1 + 15, list.getAdapter().getItemCount());
        loadWithTheServerDownThenUp(activity::onLoadMore);
        // 20 recommendations means the failed second page of 5 was requested again and appended,
        // not skipped.
        assertEquals(13 + 1 + 20, list.getAdapter().getItemCount());

        // The row has to be scrolled into view first, because findViewHolderForAdapterPosition
        // returns null for a row that is not bound.
        list.scrollToPosition(22);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(22).itemView.performClick();
        AppHost.settle(server);
        assertTrue(AppHost.opened(), AppHost.opened().contains("\"mSkuId\":\"s33\"") && AppHost.opened().contains("\"mSaleId\":\"p-levelonly\""));
    }

    @Test
    public void unknownCombinationShowsNoData() {
        assertTrue(AppHost.allText(open("nope")).endsWith("暂无数据"));
    }
}
