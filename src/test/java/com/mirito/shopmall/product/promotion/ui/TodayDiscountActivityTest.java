/*
 * Robolectric tests for the today-discount screen, opened through a parameterless route on a fixed
 * screen size. Its list holds two leading rows, then the selected category's discount products
 * page by page, then recommendation pages, each with a header row and a trailing filler cell. The
 * expected item counts are built as sums of these sections. Category switches, refreshes and
 * load-more calls are interleaved to check that a late page never lands in the wrong category, and
 * the clicks are checked against the routes or intents they start.
 */
package com.mirito.shopmall.product.promotion.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirito.shopmall.product.promotion.AppHost;
import com.mirito.shopmall.product.promotion.ShopTestCase;
import com.mirito.shopmall.product.promotion.R;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.widgets.BatchNumberView;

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
public class TodayDiscountActivityTest extends ShopTestCase {
    private static final String OPEN = "router://PromotionService/startTodayDiscountActivity";

    private TodayDiscountActivity open() {
        TodayDiscountActivity activity = (TodayDiscountActivity) AppHost.open(OPEN);
        AppHost.settle(server);
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.swipe_target);
    }

    /**
     * Banner, category strip and the first page (15 a page) of the first category; then its
     * second page, then two pages of recommendations (15 with the header and a filler cell, then
     * 5 and a filler, asked for again after it failed); a refresh starts again at page 1, and
     * another category, picked while a page is loading, shows its own products and then its own
     * first recommendation page.
     */
    @Test
    public void pagesDiscountsThenRecommendations() throws Exception {
        AppHost.app().getSharedPreferences(SPStorage.NAME, 0).edit().putInt(SPStorage.KEY_PAGE_SIZE, 15).commit();
        TodayDiscountActivity activity = open();
        String text = AppHost.allText(activity);
        assertTrue(text, text.contains("酒水饮料") && text.contains("新品尝鲜") && text.contains("冰镇啤酒") && text.contains("共25条"));
        // The two leading rows plus the first page of 15, out of the 25 products that "共25条"
        // reports.
        assertEquals(2 + 15, list(activity).getAdapter().getItemCount());

        activity.onLoadMore();
        AppHost.settle(server);
        // The second page brings the remaining 10, for 25 products in all.
        assertEquals(2 + 25, list(activity).getAdapter().getItemCount());
        activity.onLoadMore();
        AppHost.settle(server);
        // Once the products run out, a header, 15 recommendations and a filler cell are added.
        assertEquals(2 + 25 + 1 + 15 + 1, list(activity).getAdapter().getItemCount());
        loadWithTheServerDownThenUp(activity::onLoadMore);
        // The first recommendation block stays at 17 rows, and the re-requested page adds 5 more
        // plus a new filler.
        assertEquals(2 + 25 + 17 + 5 + 1, list(activity).getAdapter().getItemCount());
        // This scrolls to the last recommendation so that its row is bound and its text can be
        // read.
        list(activity).scrollToPosition(2 + 25 + 17 + 4);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        text = AppHost.allText(activity);
        assertTrue(text, text.contains("洗洁精") && text.contains("麦片"));

        activity.onRefresh();
        AppHost.settle(server);
        assertEquals(2 + 15, list(activity).getAdapter().getItemCount());

        // The load-more is still in flight when the category changes, so only the snack category's
        // 9 products may show afterwards.
        activity.onLoadMore();
        AppHost.click(activity, "休闲零食");
        AppHost.settle(server);
        assertEquals(2 + 9, list(activity).getAdapter().getItemCount());
        assertTrue(AppHost.allText(activity).contains("薯片"));

        AppHost.click(activity, "更多");
        // "更多" opens a popup listing the categories, and the looper is idled so that the popup is
        // laid out before it is searched.
        View popup = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.onLoadMore();
        ((View) AppHost.findText(popup, "乳品冲调").getParent()).performClick();
        AppHost.settle(server);
        assertTrue(AppHost.allText(activity).contains("纯牛奶"));
        activity.onLoadMore();
        AppHost.settle(server);
        // 4 dairy products, then that category's own header, first 15 recommendations and filler,
        // not a later page from the earlier category.
        assertEquals(2 + 4 + 1 + 15 + 1, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void addToCartWritesTheCartAndTheBar() {
        TodayDiscountActivity activity = open();
        // Position 2 is the first product, right after the two leading rows.
        View row = list(activity).findViewHolderForAdapterPosition(2).itemView;
        ((BatchNumberView) row.findViewById(R.id.number_add)).btn_batch_number_plus.performClick();
        assertTrue(AppHost.allText(activity).contains("去购物车(1)"));

        activity.onLoadMore();
        AppHost.settle(server);
        activity.onLoadMore();
        AppHost.settle(server);
        // After two load-mores, rows 0–26 are the leading rows and products, 27 is the header, so
        // 30 is the third recommendation card.
        list(activity).scrollToPosition(30);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View card = list(activity).findViewHolderForAdapterPosition(30).itemView;
        card.findViewById(R.id.icon_shop_cart).performClick();
        // Advancing the clock one second lets any work that the cart click posted with a delay run
        // before the bar is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        String text = AppHost.allText(activity);
        assertTrue(text, text.contains("去购物车(2)") && text.contains("¥82"));
    }

    @Test
    public void followToggles() {
        TodayDiscountActivity activity = open();
        TextView follow = AppHost.findText(activity.getWindow().getDecorView(), "+ 关注");
        follow.performClick();
        AppHost.settle(server);
        assertEquals("已关注", follow.getText().toString());
        follow.performClick();
        AppHost.settle(server);
        assertEquals("+ 关注", follow.getText().toString());
    }

    /**
     * A banner opens its promotion, a promotion product its detail (after loading the promotion),
     * a combination product the combination screen, and search and the cart their modules.
     */
    @Test
    public void itemsOpenTheirTargets() {
        TodayDiscountActivity activity = open();
        // Row 0 holds the banner; its ultra_viewpager's first child is the pager and that pager's
        // first child is a banner page.
        ViewGroup bannerPager = (ViewGroup) list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ultra_viewpager);
        View banner = ((ViewGroup) bannerPager.getChildAt(0)).getChildAt(0);
        banner.performClick();
        Intent promotion = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(PromotionDetailActivity.class.getName(), promotion.getComponent().getClassName());
        assertTrue(promotion.getStringExtra("params_datas").contains("\"mEventId\":\"p-"));

        AppHost.click(activity, "冰镇啤酒");
        AppHost.settle(server);
        assertTrue(AppHost.opened(), AppHost.opened().contains("\"mSkuId\":\"s1\"") && AppHost.opened().contains("\"mSaleId\":\"p-gather\""));

        // The snack category has 9 products, so row 10 is its last product, a combination, which
        // opens the combination screen.
        AppHost.click(activity, "休闲零食");
        AppHost.settle(server);
        list(activity).scrollToPosition(10);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list(activity).findViewHolderForAdapterPosition(10).itemView.performClick();
        Intent combination = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(CombineProductDetailActivity.class.getName(), combination.getComponent().getClassName());
        assertTrue(combination.getStringExtra("params_datas").contains("cp-1"));

        activity.findViewById(R.id.iv_search).performClick();
        activity.findViewById(R.id.btn_add_and_to_shop_cart).performClick();
        ViewPager pages = (ViewPager) bannerPager.getChildAt(0);
        ((View) pages.getAdapter().instantiateItem(pages, 3)).performClick();
        assertTrue(AppHost.opened(), AppHost.opened().contains("open search") && AppHost.opened().contains("open cart")
                && AppHost.opened().contains("open full-reduce list: type 5 promotion p-fullreduce"));

        // Going back to the drinks category puts the store name back on screen for the click.
        AppHost.click(activity, "酒水饮料");
        AppHost.settle(server);
        AppHost.click(activity, "楚天酒水经销商");
        assertTrue(AppHost.opened(), AppHost.opened().contains("open store: {\"shopId\":\"shop-1\""));
    }

    @Test
    public void emptyDayAndFailureShowTheEmptyView() throws Exception {
        // An empty day and a stopped server must both end in the same empty-day view.
        emptyShop();
        assertTrue(AppHost.allText(open()).contains("今天暂无优惠活动，明天再来哟"));

        server.stop();
        assertTrue(AppHost.allText(open()).contains("今天暂无优惠活动，明天再来哟"));
    }
}
