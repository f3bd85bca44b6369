/*
 * Checks the daily seckill screen on the server's data. Each open starts it for a result from a
 * fresh OpenerFragment with request code 3, launches the recorded intent and waits for loading;
 * the opener and intent are kept so the back test can deliver the result. The tests cover the time
 * slots, the products followed by recommendations, switching slot and promotion, reloading when a
 * countdown ends, the one-time guide, the cart, the click targets, the back result and the empty
 * and offline pages.
 */
package com.mirito.shopmall.product.promotion.dailyseckill;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mirito.shopmall.product.promotion.AppHost;
import com.mirito.shopmall.product.promotion.ShopTestCase;
import com.mirito.shopmall.product.promotion.PromotionService;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.dailyseckill.adapter.DailySeckillAdapter;
import com.mirito.shopmall.product.promotion.ui.CombineProductDetailActivity;
import com.mirito.ydatabase.YDatabase;
import com.vellalix.common.widgets.BatchNumberView;
import com.zenderix.router.ZenderixRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class DailySeckillActivityTest extends ShopTestCase {
    /**
     * Set by every open; after a second open they refer to the newer screen.
     */
    private AppHost.OpenerFragment opener;
    private Intent started;

    /**
     * Opened from a Fragment with a request code, as getDailySeckillActivity does.
     */
    private DailySeckillActivity open(String promotionId) {
        opener = AppHost.opener();
        ZenderixRouter.getService(PromotionService.class).getDailySeckillActivity(opener, promotionId, 3);
        // A start for a result through the fragment is recorded on its host activity's shadow.
        started = shadowOf(opener.getActivity()).getNextStartedActivityForResult().intent;
        DailySeckillActivity activity = (DailySeckillActivity) AppHost.launch(started);
        AppHost.settle(server);
        return activity;
    }

    private static DailySeckillAdapter products(Activity activity) {
        // swipe_target is the screen's product RecyclerView.
        return (DailySeckillAdapter) ((RecyclerView) activity.findViewById(R.id.swipe_target)).getAdapter();
    }

    private static String rows(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.swipe_target);
        // Scrolling and idling binds the rows around the position; only laid-out rows give texts.
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return String.join("|", AppHost.visibleTexts(list));
    }

    /**
     * The running slot's first promotion is selected; its products, then (loading more)
     * recommendations, until a short page.
     */
    @Test
    public void showsTheRunningSlotThenRecommendations() {
        DailySeckillActivity activity = open("sk-0");
        String text = AppHost.allText(activity);
        assertTrue(text, text.contains("08:00|已结束|10:00|抢购中|14:00|即将开始") && text.contains("饮料专场|零食专场")
                && text.contains("距离结束还有") && text.contains("冰镇啤酒"));
        // The promotion sk-0 shows 8 product rows.
        assertEquals(8, products(activity).getItemCount());

        activity.onLoadMore();
        AppHost.settle(server);
        // 8 products, 1 recommendation title row and 20 recommendations make 29 rows.
        assertEquals(8 + 1 + 20, products(activity).getItemCount());
        // Position 28 is the last row.
        text = rows(activity, 8 + 20);
        assertTrue(text, text.contains("奶粉") && text.contains("麦片"));
        activity.onLoadMore();
        AppHost.settle(server);
        // The second load adds nothing, so the count stays at 29.
        assertEquals(8 + 1 + 20, products(activity).getItemCount());
    }

    /**
     * The running slot's first promotion without products: the short empty row, the title and (loading
     * more) every recommendation, 纯牛奶 at the price of its 凑单活动.
     */
    @Test
    public void aPromotionWithoutProductsShowsEveryRecommendation() throws Exception {
        // A promotion sk-8 without products takes the place of the first promotion of the second
        // session.
        JsonObject data = shippedData();
        JsonObject fruit = new JsonObject();
        fruit.addProperty("activityId", "sk-8");
        fruit.addProperty("name", "水果专场");
        data.getAsJsonArray("promotions").add(fruit);
        data.getAsJsonArray("seckillSessions").get(1).getAsJsonObject().getAsJsonArray("promotionIds").set(0, new JsonPrimitive("sk-8"));
        restartShop(data);
        DailySeckillActivity activity = open(null);
        activity.onLoadMore();
        AppHost.settle(server);

        // The empty row and the title row make 2, plus 20 recommendations.
        assertEquals(2 + 20, products(activity).getItemCount());
        String text = rows(activity, 0);
        assertTrue(text, text.startsWith("本场暂无秒杀商品|今日推荐|薯片"));
        text = rows(activity, 2 + 19);
        // Position 21 is the last recommendation.
        assertTrue(text, text.contains("纯牛奶|满减|79|.5  元/箱") && text.endsWith("麦片|84|  元/箱|加购"));
    }

    @Test
    public void pickingASlotOrPromotionLoadsItsProducts() {
        DailySeckillActivity activity = open(null);
        AppHost.click(activity, "零食专场");
        AppHost.settle(server);
        // Counts only seckill product rows, not recommendation rows.
        assertEquals(9, products(activity).getSeckillProductCount());
        assertTrue(AppHost.allText(activity).contains("薯片"));

        AppHost.click(activity, "14:00");
        AppHost.settle(server);
        // The 14:00 slot has not started yet and has 4 products.
        assertEquals(4, products(activity).getSeckillProductCount());
        String text = AppHost.allText(activity);
        assertTrue(text, text.contains("距离开始还有") && text.contains("纸巾") && text.contains("即将开始"));
    }

    @Test
    public void countdownEndReloads() {
        DailySeckillActivity activity = open(null);
        int requests = server.requestCount();
        // Moves the main looper's clock on three hours so the running countdown ends and the
        // screen asks for data again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        AppHost.settle(server);
        assertTrue(server.requestCount() > requests);
        assertTrue(AppHost.allText(activity).contains("饮料专场"));
    }

    @Test
    public void guideShowsOnce() {
        // The first open shows the guide; the second open in the same test hides it.
        assertEquals(View.VISIBLE, open(null).findViewById(R.id.image_guide).getVisibility());
        assertEquals(View.GONE, open(null).findViewById(R.id.image_guide).getVisibility());
    }

    /**
     * 冰镇啤酒 also takes part in a 凑单活动 but shows its price here, as the bar counts it; the
     * screen opened again shows the count from the promotion's cart row.
     */
    @Test
    public void addingWritesTheCartAndTheBar() {
        DailySeckillActivity activity = open(null);
        View row = ((RecyclerView) activity.findViewById(R.id.swipe_target)).findViewHolderForAdapterPosition(0).itemView;
        ((BatchNumberView) row.findViewById(R.id.number_add)).btn_batch_number_plus.performClick();
        // The cart row for sku s1 in promotion sk-1 now holds one unit.
        assertEquals(1, YDatabase.getInstance().queryShopCartCache("s1", "sk-1").getUnitNumber());
        assertTrue(AppHost.allText(activity).contains("冰镇啤酒|规格 500ml*12瓶|生产日期: 2026-11-20|21|.5 元/箱"));
        // The bar shows 21.5 and is 78.5 short of the 100 minBuyAmount that signIn stores.
        assertTrue(AppHost.allText(activity).contains("¥21.5|还差¥78.5起送|去购物车(1)"));

        // A fresh screen reads the count back from the cart row.
        row = ((RecyclerView) open(null).findViewById(R.id.swipe_target)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(1, ((BatchNumberView) row.findViewById(R.id.number_add)).getCurrentNumber());
    }

    @Test
    public void productsOpenDetailAndCombinationsTheirScreen() {
        DailySeckillActivity activity = open(null);
        AppHost.click(activity, "冰镇啤酒");
        AppHost.settle(server);
        // Product detail opens through another module, checked by its log for the sku and sale
        // ids.
        assertTrue(AppHost.opened(), AppHost.opened().contains("\"mSkuId\":\"s1\"") && AppHost.opened().contains("\"mSaleId\":\"sk-1\""));

        AppHost.click(activity, "零食专场");
        AppHost.settle(server);
        RecyclerView list = activity.findViewById(R.id.swipe_target);
        list.scrollToPosition(8);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // In 零食专场 the row at position 8, the ninth, is the combination.
        list.findViewHolderForAdapterPosition(8).itemView.performClick();
        // Recorded on the activity's shadow, since the activity starts it itself.
        Intent combination = shadowOf(activity).getNextStartedActivity();
        assertEquals(CombineProductDetailActivity.class.getName(), combination.getComponent().getClassName());
        assertTrue(combination.getStringExtra("params_datas").contains("cp-1"));
    }

    @Test
    public void backTellsTheOpenerWhetherItsPromotionEnded() {
        DailySeckillActivity activity = open("sk-0");
        // Back sets the result; receiveResult delivers it to the opener's host, which hands it to
        // the fragment with request code 3.
        activity.onBackPressed();
        shadowOf(opener.getActivity()).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals(3, opener.requestCode);
        assertTrue(opener.result.getBooleanExtra("refreshPromotion", false));
    }

    @Test
    public void noSlotsShowTheEmptyPageAndNoServerTheNetworkView() throws Exception {
        emptyShop();
        // With empty data there are no slots, so the empty page shows.
        assertTrue(AppHost.allText(open(null)).contains("本场暂无秒杀商品，去看看其他场次吧"));

        // With the server stopped, a new open shows the network view.
        server.stop();
        assertTrue(AppHost.allText(open(null)).contains("网络不可用，请检查网络"));
    }
}
