/*
 * Opens one screen of the app for a person to look at rather than checking it. System properties
 * choose the screen, an id and a login type; the test starts the server, signs in, opens the
 * screen, waits until loading ends, prints the activity class and its visible texts and saves a
 * screenshot. NATIVE graphics mode makes drawing produce real pixels, so the PNG shows the screen.
 */
package com.mirito.shopmall.product.promotion;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.vellalix.RouterRules;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.productnew.model.CombineDetailDatas;
import com.vellalix.productnew.model.PromotionDetailDatas;
import com.zenderix.router.ZenderixRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start on its host here (see README): mvn test -Dtest=StartApp -Dscreen=... Opens
 * the screen through the router on the stand-in server's data, prints its visible texts and saves
 * target/screens/SCREEN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without properties it opens the today-discount screen with no id as a signed-in user.
        String screen = System.getProperty("screen", "today");
        String id = System.getProperty("id", "");
        String login = System.getProperty("login", "signed");
        ShopServer server = AppHost.startServer();
        // "guest" maps to 游客, "none" to 未登录 and any other value to 已登录; only 已登录 gets a token from
        // signIn.
        AppHost.signIn("guest".equals(login) ? ApiConstants.LoginType.游客.loginType
                : "none".equals(login) ? ApiConstants.LoginType.未登录.loginType : ApiConstants.LoginType.已登录.loginType);
        Activity activity = open(screen, id);
        AppHost.settle(server);
        System.out.println("== " + screen + ": " + activity.getClass().getSimpleName());
        for (String text : AppHost.visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
        // Saved relative to the working directory.
        File png = new File("target/screens/" + screen + ".png");
        AppHost.screenshot(activity, png);
        System.out.println("== screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Each case starts the screen the way its callers do and returns the launched activity.
     */
    private static Activity open(String screen, String id) {
        switch (screen) {
            case "promotion":
                // An empty id falls back to p-gather; the type property defaults to 1, and a value
                // that is not a number throws NumberFormatException.
                PromotionDetailDatas promotion = new PromotionDetailDatas.Builder().mEventId(id.isEmpty() ? "p-gather" : id)
                        .mPromotionType(Integer.parseInt(System.getProperty("type", "1"))).build();
                // The promotion JSON is put into the route URL with String.format.
                return AppHost.open(String.format(RouterRules.CI_START_PROMOTION_DETAIL_ACTIVITY, ShopCartStringUtil.getUTF8Json(promotion)));
            case "combine":
                CombineDetailDatas combine = new CombineDetailDatas.Builder().mPromotionId(id.isEmpty() ? "cp-1" : id).build();
                return AppHost.open(String.format(RouterRules.CI_START_COMBINE_PRODUCT_DETAIL_ACTIVITY, ShopCartStringUtil.getUTF8Json(combine)));
            case "seckill":
                Fragment opener = AppHost.opener();
                // Started for a result from a fragment with request code 1, so the intent is read
                // from the host activity's started-for-result record.
                ZenderixRouter.getService(PromotionService.class).getDailySeckillActivity(opener, id, 1);
                return AppHost.launch(shadowOf(opener.getActivity()).getNextStartedActivityForResult().intent);
            case "brand":
            case "category":
                // Brand and category share one route; the flag is true only for "brand".
                ZenderixRouter.getService(PromotionService.class).startBrandAreaActivity(AppHost.app(), id, null, "brand".equals(screen));
                return AppHost.launch(shadowOf(AppHost.app()).getNextStartedActivity());
            default:
                // Any other screen name opens the today-discount screen.
                return AppHost.open("router://PromotionService/startTodayDiscountActivity");
        }
    }
}
