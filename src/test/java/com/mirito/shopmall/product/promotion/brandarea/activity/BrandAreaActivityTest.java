/*
 * Checks the brand and category area screen on the server's data. Each test opens it through
 * PromotionService, launches the recorded intent and waits for loading to finish, then reads the
 * page fragment the pager is showing. The tests cover the tabs, the category mode, switching
 * groups by popup and tab, which screen a promotion opens, paging and the empty state.
 */
package com.mirito.shopmall.product.promotion.brandarea.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mirito.shopmall.product.promotion.AppHost;
import com.mirito.shopmall.product.promotion.ShopTestCase;
import com.mirito.shopmall.product.promotion.PromotionService;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.ui.CombineProductDetailActivity;
import com.mirito.shopmall.product.promotion.ui.PromotionDetailActivity;
import com.zenderix.router.ZenderixRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tall screen lays out more rows, so more texts are visible to the helpers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class BrandAreaActivityTest extends ShopTestCase {

    private BrandAreaActivity open(String groupId, boolean brandArea) {
        ZenderixRouter.getService(PromotionService.class).startBrandAreaActivity(AppHost.app(), groupId, null, brandArea);
        // The cast fails if the route started a different activity.
        BrandAreaActivity activity = (BrandAreaActivity) AppHost.launch(shadowOf(AppHost.app()).getNextStartedActivity());
        AppHost.settle(server);
        return activity;
    }

    private static BrandAreaFragment current(BrandAreaActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The pager keeps neighbouring pages alive; the page shown is the one whose menu is
            // visible and whose view is attached.
            if (fragment.getView() != null && fragment.getView().getParent() != null && fragment.isMenuVisible()) {
                return (BrandAreaFragment) fragment;
            }
        }
        throw new AssertionError("no page shown");
    }

    private static String pageText(BrandAreaActivity activity) {
        return String.join("|", AppHost.visibleTexts(current(activity).getView()));
    }

    /**
     * The brand groups as tabs, the asked-for group selected and its promotions with their
     * products and countdowns.
     */
    @Test
    public void brandAreaShowsTheGroupsAndTheChosenOne() {
        BrandAreaActivity activity = open("g-b2", true);
        String text = AppHost.allText(activity);
        // Tabs follow the server's brand group order, followed by the 更多 button.
        assertTrue(text, text.contains("啤酒品牌|饮料品牌|零食品牌|乳品品牌|日用品牌|更多"));
        // g-b2 is the second group, so the pager starts at index 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        String page = pageText(activity);
        // A running promotion counts down to its end (距结束), an upcoming one to its start (距开始).
        assertTrue(page, page.contains("限时惠 今日特价|距结束") && page.contains("周末预告 酒水特惠|距开始") && page.contains("30.5元/箱"));
    }

    @Test
    public void categoryAreaUsesTheCategoryGroups() {
        BrandAreaActivity activity = open(null, false);
        assertTrue(AppHost.allText(activity).contains("热销酒水|热销零食|热销乳品"));
        // The 更多 button is hidden in category mode.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_more).getVisibility());
        assertTrue(pageText(activity).contains("饮料狂欢 8折起"));
    }

    @Test
    public void popupAndTabsSwitchTheGroup() {
        BrandAreaActivity activity = open(null, true);
        activity.findViewById(R.id.layout_more).performClick();
        // The popup the 更多 button opened, as the last one shown.
        View popup = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
        // Lets the popup's rows be laid out and bound before they are searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View snack = AppHost.findText(popup, "零食品牌");
        ((View) snack.getParent()).performClick();
        AppHost.settle(server);
        // 零食品牌 is the third group, index 2.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(pageText(activity).contains("产品精选 好物推荐"));

        AppHost.click(activity, "乳品品牌");
        AppHost.settle(server);
        assertTrue(pageText(activity).contains("金牌会员专享限时惠"));
    }

    @Test
    public void promotionsOpenByTheirType() {
        BrandAreaActivity activity = open("g-b1", true);
        AppHost.click(activity, "饮料狂欢 8折起");
        Intent promotion = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(PromotionDetailActivity.class.getName(), promotion.getComponent().getClassName());
        assertTrue(promotion.getStringExtra("params_datas").contains("p-discount"));

        RecyclerView products = current(activity).getView().findViewById(R.id.recycler_view);
        // Scrolling to the last item binds the footer, so its text can be found.
        products.scrollToPosition(products.getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The footer text holds a line break, and findText matches the whole text exactly.
        AppHost.click(activity, "查看\n更多");
        assertTrue(shadowOf(AppHost.app()).getNextStartedActivity().getStringExtra("params_datas").contains("p-discount"));

        // Brings the row at position 7, which holds the combination, into view.
        current(activity).mLayout.recyclerView.scrollToPosition(7);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.click(activity, "啤酒+零食 欢聚组合");
        // This start is recorded on the activity's shadow, not the application's.
        assertEquals(CombineProductDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AppHost.click(activity, "全场满300减30");
        // The full-reduce list opens through another module and is checked by its log line.
        assertTrue(AppHost.opened(), AppHost.opened().contains("open full-reduce list: type 5 promotion p-fullreduce"));
    }

    /**
     * With 22 promotions in the group, the second page is appended and a page past the last
     * keeps the list; a failed refresh shows the network view.
     */
    @Test
    public void promotionsPageByPage() throws Exception {
        // Copies the second promotion 18 times under new ids and names and adds each id to the
        // first brand group.
        JsonObject data = shippedData();
        JsonArray promotions = data.getAsJsonArray("promotions");
        JsonArray ids = data.getAsJsonArray("brandGroups").get(0).getAsJsonObject().getAsJsonArray("promotionIds");
        for (int i = 1; i <= 18; i++) {
            // deepCopy keeps each copy's id and name apart from the original and the other copies.
            JsonObject promotion = promotions.get(1).getAsJsonObject().deepCopy();
            promotion.addProperty("activityId", "p-brand-" + i);
            promotion.addProperty("name", "品牌特惠" + i);
            promotions.add(promotion);
            ids.add("p-brand-" + i);
        }
        restartShop(data);
        BrandAreaActivity activity = open("g-b1", true);
        BrandAreaFragment page = current(activity);
        int firstPage = page.mLayout.adapter.getItemCount();
        // Called directly, as a scroll to the bottom would.
        page.onLoadMore();
        AppHost.settle(server);
        int rows = page.mLayout.adapter.getItemCount();
        assertTrue(rows > firstPage);
        page.mLayout.recyclerView.scrollToPosition(rows - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(pageText(activity), pageText(activity).contains("品牌特惠18"));

        // Loading past the last page leaves the row count as it is and shows no empty message.
        page.onLoadMore();
        AppHost.settle(server);
        assertEquals(rows, page.mLayout.adapter.getItemCount());
        assertTrue(!pageText(activity).contains("今天暂无品牌活动"));

        // With the server stopped the refresh fails and the page shows the network view.
        server.stop();
        page.onRefresh();
        AppHost.settle(server);
        assertTrue(pageText(activity).contains("网络不可用，请检查网络"));
    }

    @Test
    public void noGroupsShowNoActivity() throws Exception {
        // Data without groups leaves the screen with nothing to show.
        emptyShop();
        BrandAreaActivity activity = open(null, true);
        assertTrue(AppHost.allText(activity).contains("今天暂无品牌活动，明天再来哟|返回首页"));
        AppHost.click(activity, "返回首页");
        // 返回首页 finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
