package com.mirito.shopmall.product.promotion.ui;

import android.app.Activity;

import com.mirito.shopmall.product.promotion.AppHost;
import com.vellalix.RouterRules;
import com.vellalix.common.tools.ApiConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ShopServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TodayDiscountActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(ApiConstants.LoginType.已登录.loginType);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTodaysDiscounts() {
        Activity activity = AppHost.open("router://PromotionService/startTodayDiscountActivity");
        AppHost.settle(server);
        String text = AppHost.allText(activity);
        System.out.println(text);
        assertTrue(text, text.contains("冰镇啤酒"));
    }
}
