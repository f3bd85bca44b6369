/*
 * Robolectric tests for the promotion detail screen, opened through the router with a
 * PromotionDetailDatas that holds the event id, the promotion type code and an optional sku to
 * scroll to. The list and adapter helpers reach the swipe_target RecyclerView and its
 * PromotionDetailAdapter, whose product and recommendation counts show the paging order: product
 * pages first, then recommendation pages, and a refresh clears both. Settings such as the image
 * ratio and the page size are written into shared preferences before the screen opens, because it
 * reads them while loading. Tests that change server data edit the shipped JSON and restart the
 * shop first.
 */
package com.mirito.shopmall.product.promotion.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mirito.shopmall.product.promotion.AppHost;
import com.mirito.shopmall.product.promotion.ShopTestCase;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.adapter.PromotionDetailAdapter;
import com.mirito.ydatabase.YDatabase;
import com.vellalix.RouterRules;
import com.vellalix.common.base.BaseWebViewActivity;
import com.vellalix.common.model.WebModel;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.common.widgets.BatchNumberView;
import com.vellalix.main.presenter.YDatabaseManager;
import com.vellalix.products.activity.ProductImageDisplayActivity;
import com.vellalix.productnew.model.PromotionDetailDatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PromotionDetailActivityTest extends ShopTestCase {

    /**
     * In these tests type 1 is gather, 2 discount, 3 time-limited and 7 selection; a null skuId
     * leaves no row to scroll to.
     */
    private PromotionDetailActivity open(String id, int type, String skuId) {
        PromotionDetailDatas datas = new PromotionDetailDatas.Builder().mEventId(id).mPromotionType(type).build();
        datas.mProductSkuId = skuId;
        PromotionDetailActivity activity = (PromotionDetailActivity) AppHost.open(
                String.format(RouterRules.CI_START_PROMOTION_DETAIL_ACTIVITY, ShopCartStringUtil.getUTF8Json(datas)));
        AppHost.settle(server);
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.swipe_target);
    }

    private static PromotionDetailAdapter adapter(Activity activity) {
        return (PromotionDetailAdapter) list(activity).getAdapter();
    }

    /**
     * The header (images in the configured ratio, type, name, countdown, level tag, description)
     * and the gather promotion's products with their gather note. A ratio without a height falls
     * back to 2.
     */
    @Test
    public void showsTheGatherPromotion() {
        // The 600*200 setting gives a width-to-height ratio of 3, so the image block's height
        // should equal its width divided by 3.
        AppHost.app().getSharedPreferences(SPStorage.NAME, 0).edit()
                .putString(SPStorage.KEY_VALUE_SETTINGS, "{\"PromotionDetailImageSize\":\"600*200\"}").commit();
        PromotionDetailActivity activity = open("p-gather", 1, null);

        String text = AppHost.allText(activity);
        assertTrue(text, text.startsWith("返回|凑单活动") && text.contains("整箱凑单 满200享凑单价") && text.contains("距结束")
                && text.contains("满200元即享凑单价") && text.contains("12瓶/箱，满200元享凑单价18.5元/箱"));
        View images = activity.findViewById(R.id.layout_multiple);
        // Integer division is used on both sides, so widths that are not multiples of 3 still
        // compare equal.
        assertEquals(images.getWidth() / 3, images.getHeight());
        assertEquals(10, adapter(activity).getProductCount());

        AppHost.app().getSharedPreferences(SPStorage.NAME, 0).edit()
                .putString(SPStorage.KEY_VALUE_SETTINGS, "{\"PromotionDetailImageSize\":\"750*\"}").commit();
        images = open("p-gather", 1, null).findViewById(R.id.layout_multiple);
        assertEquals(images.getWidth() / 2, images.getHeight());
    }

    @Test
    public void eachTypeLoadsItsOwnDetailAndProducts() {
        // Each row holds the promotion id, the type code, the title that follows "返回|" and the
        // expected product count.
        String[][] types = {{"p-discount", "2", "打折促销", "20"}, {"p-timelimit", "3", "限时惠", "4"}, {"p-selection", "7", "产品精选", "8"}};
        for (String[] type : types) {
            PromotionDetailActivity activity = open(type[0], Integer.parseInt(type[1]), null);
            assertTrue(AppHost.allText(activity).startsWith("返回|" + type[2]));
            // The promotion id is the assertion message, so a failure names the type that broke.
            assertEquals(type[0], Integer.parseInt(type[3]), adapter(activity).getProductCount());
        }
    }

    /**
     * A recommendation page that failed is asked for again at the next load-more.
     */
    @Test
    public void pagesProductsThenRecommendationsAndRefreshes() throws Exception {
        AppHost.app().getSharedPreferences(SPStorage.NAME, 0).edit().putInt(SPStorage.KEY_PAGE_SIZE, 15).commit();
        PromotionDetailActivity activity = open("p-discount", 2, null);
        // The first load-more adds the second product page: 15 plus 9 gives 24, and no
        // recommendations appear until the products run out.
        activity.onLoadMore();
        AppHost.settle(server);
        assertEquals(24, adapter(activity).getProductCount());
        assertEquals(0, adapter(activity).getRecommendCount());

        // With all products loaded, the next load-more fetches the first recommendation page of
        // 15.
        activity.onLoadMore();
        AppHost.settle(server);
        assertEquals(15, adapter(activity).getRecommendCount());
        // 15 plus the re-requested page of 5 gives 20.
        loadWithTheServerDownThenUp(activity::onLoadMore);
        assertEquals(20, adapter(activity).getRecommendCount());

        // A refresh goes back to the first product page of 15 and drops every recommendation.
        activity.onRefresh();
        AppHost.settle(server);
        assertEquals(15, adapter(activity).getProductCount());
        assertEquals(0, adapter(activity).getRecommendCount());
    }

    @Test
    public void countdownAndBarFollowTheSaleState() {
        assertTrue(AppHost.allText(open("p-upcoming", 2, null)).contains("距开始"));
        String ended = AppHost.allText(open("p-ended", 2, null));
        assertTrue(ended, ended.contains("活动已结束") && !ended.contains("距结束"));
        // This promotion is still running, so the countdown shows next to the member-level notice.
        String levelOnly = AppHost.allText(open("p-levelonly", 3, null));
        assertTrue(levelOnly, levelOnly.contains("距结束") && levelOnly.contains("您的会员等级不够，暂时不能购买"));
    }

    /**
     * A 限时惠 count above the promotion's limit goes to the cart in two rows: up to the limit at
     * the promotion, the rest as an ordinary product.
     */
    @Test
    public void addingSplitsATimeLimitedCountAtItsLimit() {
        PromotionDetailActivity activity = open("p-timelimit", 3, null);
        // Position 0 is the header row, so position 1 is the first product row.
        BatchNumberView stepper = list(activity).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.number_add);
        // Seven taps with a promotion limit of 5: 5 are stored under the promotion id and 2 under
        // the sku's own id, and the bar shows the total of 7.
        for (int i = 0; i < 7; i++) {
            stepper.btn_batch_number_plus.performClick();
        }
        assertEquals(5, YDatabase.getInstance().queryShopCartCache("s7", "p-timelimit").getUnitNumber());
        assertEquals(2, YDatabase.getInstance().queryShopCartCache("s7", "s7").getUnitNumber());
        assertTrue(AppHost.allText(activity).contains("去购物车(7)"));
    }

    /**
     * Without the level discount the user is asked at the first change only; the changes after
     * it go to the cart without asking.
     */
    @Test
    public void withoutTheLevelDiscountAsksOnceThenAdds() throws Exception {
        JsonObject data = shippedData();
        // Only p-discount loses the level discount, and restartShop makes the server serve the
        // edited data.
        for (JsonElement promotion : data.getAsJsonArray("promotions")) {
            if ("p-discount".equals(promotion.getAsJsonObject().get("activityId").getAsString())) {
                promotion.getAsJsonObject().addProperty("enjoyUserLevelDiscount", false);
            }
        }
        restartShop(data);
        PromotionDetailActivity activity = open("p-discount", 2, null);
        BatchNumberView stepper = list(activity).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.number_add);
        // The first tap raises an AlertDialog; pressing its positive button and idling the looper
        // applies the change.
        stepper.btn_batch_number_plus.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(AppHost.allText(activity).contains("去购物车(1)"));

        // The second tap raises no dialog, so the count reaches 2 straight away; a second prompt
        // would leave it at 1.
        stepper.btn_batch_number_plus.performClick();
        assertTrue(AppHost.allText(activity).contains("去购物车(2)"));
    }

    @Test
    public void guestSeesTheCartBadge() {
        // A cart count of 3 for s8 is stored locally before the guest sign-in, and the badge has
        // to show it.
        ProductSkuVO sku = new ProductSkuVO();
        sku.productSkuId = "s8";
        sku.mCurrentNumber = 3;
        new YDatabaseManager(AppHost.app()).updateCount(sku);
        AppHost.signIn(ApiConstants.LoginType.游客.loginType);

        PromotionDetailActivity activity = open("p-timelimit", 3, null);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_floating_shop_cart_number).getVisibility());
        assertTrue(AppHost.allText(activity).contains("|3"));
    }

    /**
     * The given sku's row comes to the top (one row lower when the products arrive before the
     * promotion's header row); a refresh after scrolling back does not jump again.
     */
    @Test
    public void scrollsToTheGivenSkuOnce() {
        PromotionDetailActivity activity = open("p-discount", 2, "s10");
        LinearLayoutManager rows = (LinearLayoutManager) list(activity).getLayoutManager();
        // s10 must be at position 9 or lower, and the last visible row at least one further down,
        // which covers the header row arriving either before or after the products.
        assertTrue(rows.findFirstVisibleItemPosition() >= 9 && rows.findLastVisibleItemPosition() >= 1 + 9);

        // The to-top button scrolls back to the start, and the refresh must not scroll to the sku
        // again, so the first visible row stays 0.
        activity.findViewById(R.id.iv_floating_to_top).performClick();
        activity.onRefresh();
        AppHost.settle(server);
        assertEquals(0, rows.findFirstVisibleItemPosition());
    }

    @Test
    public void linksOpenTheirTargets() {
        PromotionDetailActivity activity = open("p-gather", 1, null);
        // The first child of layout_multiple is the image pager, and its first page opens the
        // image viewer.
        ViewGroup pager = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.layout_multiple)).getChildAt(0);
        pager.getChildAt(0).performClick();
        assertEquals(ProductImageDisplayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AppHost.click(activity, "点击查看详情>");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(((WebModel) web.getSerializableExtra("web_data")).getUrl().endsWith("/page/p-gather.html"));

        activity.findViewById(R.id.iv_share).performClick();
        // Sharing starts a chooser, so the actual share intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/pages/activity/activityDetail?"));

        // Scrolling to row 1 binds the first product row before its texts are clicked.
        list(activity).scrollToPosition(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.click(activity, "冰镇啤酒");
        AppHost.click(activity, "楚天酒水经销商");
        AppHost.click(activity, "+ 关注");
        AppHost.settle(server);
        assertTrue(AppHost.allText(activity).contains("已关注"));
        String opened = AppHost.opened();
        assertTrue(opened, opened.contains("\"mSkuId\":\"s1\"") && opened.contains("楚天酒水经销商"));
    }

    @Test
    public void unknownPromotionAndNoServerShowTheStatus() {
        assertTrue(AppHost.allText(open("nope", 1, null)).endsWith("暂无数据"));
        // With the server stopped, the same open shows the network-unavailable message instead of
        // no-data.
        server.stop();
        assertTrue(AppHost.allText(open("p-gather", 1, null)).contains("网络不可用，请检查网络"));
    }
}
