package com.mirito.shopmall.product.promotion;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.mirito.shopmall.product.promotion.brandarea.activity.BrandAreaActivity;
import com.mirito.shopmall.product.promotion.dailyseckill.DailySeckillActivity;
import com.mirito.shopmall.product.promotion.ui.CombineProductDetailActivity;
import com.mirito.shopmall.product.promotion.ui.PromotionDetailActivity;
import com.mirito.shopmall.product.promotion.ui.TodayDiscountActivity;
import com.vellalix.RouterRules;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.productnew.model.CombineDetailDatas;
import com.vellalix.productnew.model.PromotionDetailDatas;
import com.zenderix.router.RouterCallback;
import com.zenderix.router.ZenderixRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start registers the module (HostApplication creates Register), and every route of
 * PromotionService reaches its screen or PromotionServiceImpl, by URL and as a typed service.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionServiceTest {

    private static final String DATAS = "{\"mPromotionType\":1,\"mEventId\":\"p-gather\"}";

    private static String promotionUrl() {
        PromotionDetailDatas datas = new PromotionDetailDatas.Builder().mEventId("p-gather").mPromotionType(1).build();
        return String.format(RouterRules.CI_START_PROMOTION_DETAIL_ACTIVITY, ShopCartStringUtil.getUTF8Json(datas));
    }

    @Test
    public void urlRouteStartsTheScreenWithItsJson() {
        ZenderixRouter.getClient(AppHost.app()).build(promotionUrl()).navigate();

        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(PromotionDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(DATAS, intent.getStringExtra("params_datas"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void overloadWithFlagsAddsThemToTheIntent() {
        ZenderixRouter.getClient(AppHost.app()).build(promotionUrl() + "&flags=" + Intent.FLAG_ACTIVITY_CLEAR_TOP).navigate();
        Intent byUrl = shadowOf(AppHost.app()).getNextStartedActivity();
        ZenderixRouter.getService(PromotionService.class).startPromotionDetailActivity(null, AppHost.app(), DATAS, Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Intent typed = shadowOf(AppHost.app()).getNextStartedActivity();

        assertTrue((byUrl.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(byUrl.hasExtra("flags"));
        assertTrue((typed.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        assertEquals(DATAS, typed.getStringExtra("params_datas"));
    }

    @Test
    public void brandAreaExtrasKeepTheirTypes() {
        ZenderixRouter.getService(PromotionService.class).startBrandAreaActivity(AppHost.app(), "g-c2", "brand-9", false);

        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(BrandAreaActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("isBrandArea", true));
        assertEquals("g-c2", intent.getStringExtra("categoryGroupId"));
        assertEquals("brand-9", intent.getStringExtra("brandId"));
    }

    @Test
    public void seckillFromAFragmentAnswersThatFragment() {
        AppHost.OpenerFragment opener = AppHost.opener();
        FragmentActivity host = opener.getActivity();

        ZenderixRouter.getService(PromotionService.class).getDailySeckillActivity(opener, "sk-1", 7);

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(DailySeckillActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("sk-1", started.intent.getStringExtra("promotionId"));
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("refreshPromotion", true));
        assertEquals(7, opener.requestCode);
        assertTrue(opener.result.getBooleanExtra("refreshPromotion", false));
    }

    @Test
    public void methodRoutesHandBackTheIntent() {
        CombineDetailDatas datas = new CombineDetailDatas.Builder().mPromotionId("cp-1").build();
        final Intent[] called = new Intent[1];
        Object returned = ZenderixRouter.getClient(AppHost.app())
                .build(String.format(RouterRules.CI_GET_COMBINE_PRODUCT_DETAIL_INTENT, ShopCartStringUtil.getUTF8Json(datas)))
                .navigate(new RouterCallback<Intent>() {
                    @Override
                    public void callback(Result<Intent> result) {
                        called[0] = result.getData();
                    }
                });
        ZenderixRouter.getService(PromotionService.class).getTodayDiscountIntent(new RouterCallback<Intent>() {
            @Override
            public void callback(Result<Intent> result) {
                called[0] = result.getData();
            }
        }, AppHost.app());

        assertEquals(CombineProductDetailActivity.class.getName(), ((Intent) returned).getComponent().getClassName());
        assertEquals("{\"mPromotionId\":\"cp-1\",\"isStore\":false}", ((Intent) returned).getStringExtra("params_datas"));
        assertEquals(TodayDiscountActivity.class.getName(), called[0].getComponent().getClassName());
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }
}
