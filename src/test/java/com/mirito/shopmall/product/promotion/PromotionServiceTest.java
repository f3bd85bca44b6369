/*
 * Gets PromotionService from the router and checks that the routes no screen test uses start or
 * return an Intent for the right activity, with the given JSON unchanged in the params_datas
 * extra. Fragment starts are read from the fragment's host activity, context starts from the
 * application, and the Intent getters must return their Intent through a RouterCallback without
 * starting anything.
 */
package com.mirito.shopmall.product.promotion;

import android.content.Intent;

import com.mirito.shopmall.product.promotion.ui.CombineProductDetailActivity;
import com.mirito.shopmall.product.promotion.ui.PromotionDetailActivity;
import com.mirito.shopmall.product.promotion.ui.TodayDiscountActivity;
import com.zenderix.router.RouterCallback;
import com.zenderix.router.ZenderixRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start registers the module (HostApplication creates Register); the routes of
 * PromotionService that no screen test takes reach their screen or hand back its Intent.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionServiceTest {

    /**
     * Passed in and expected back as the exact same string.
     */
    private static final String PROMOTION = "{\"mPromotionType\":1,\"mEventId\":\"p-gather\"}";
    private static final String COMBINATION = "{\"mPromotionId\":\"cp-1\",\"isStore\":false}";

    /**
     * A null datas asserts that the intent has no params_datas extra.
     */
    private static void assertScreen(Class<?> screen, String datas, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(datas, intent.getStringExtra("params_datas"));
    }

    @Test
    public void otherRoutesReachTheirScreens() {
        PromotionService service = ZenderixRouter.getService(PromotionService.class);
        AppHost.OpenerFragment opener = AppHost.opener();
        // Starts made through the fragment go through its host activity, so they are recorded on
        // that activity's shadow and not on the application's.
        ShadowActivity host = shadowOf(opener.getActivity());
        service.startPromotionDetailActivityByFragment(null, opener, PROMOTION);
        assertScreen(PromotionDetailActivity.class, PROMOTION, host.getNextStartedActivity());
        service.startCombineProductDetailActivityByFragment(null, opener, COMBINATION);
        assertScreen(CombineProductDetailActivity.class, COMBINATION, host.getNextStartedActivity());

        // The first argument is the router callback, not used here; the flag must reach the
        // started intent.
        service.startPromotionDetailActivity(null, AppHost.app(), PROMOTION, Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Intent flagged = shadowOf(AppHost.app()).getNextStartedActivity();
        assertScreen(PromotionDetailActivity.class, PROMOTION, flagged);
        assertTrue((flagged.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);

        // Filled in callback order, so the index checks below need all four callbacks, Async ones
        // included, to have run in call order before the assertions.
        final List<Intent> handed = new ArrayList<>();
        RouterCallback<Intent> keep = new RouterCallback<Intent>() {
            @Override
            public void callback(Result<Intent> result) {
                handed.add(result.getData());
            }
        };
        service.getPromotionDetailIntent(keep, AppHost.app(), PROMOTION);
        service.getPromotionDetailIntentAsync(keep, AppHost.app(), PROMOTION);
        service.getCombineProductDetailIntentAsync(keep, AppHost.app(), COMBINATION);
        service.getTodayDiscountIntent(keep, AppHost.app());
        assertScreen(PromotionDetailActivity.class, PROMOTION, handed.get(0));
        assertScreen(PromotionDetailActivity.class, PROMOTION, handed.get(1));
        assertScreen(CombineProductDetailActivity.class, COMBINATION, handed.get(2));
        assertScreen(TodayDiscountActivity.class, null, handed.get(3));
        // None of the getters may also have started an activity.
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }
}
