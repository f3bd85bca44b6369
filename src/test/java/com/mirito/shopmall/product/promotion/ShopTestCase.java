package com.mirito.shopmall.product.promotion;

import com.vellalix.common.tools.ApiConstants;

import org.junit.After;
import org.junit.Before;

import java.io.ByteArrayInputStream;

import standin.ShopServer;

/**
 * A test on the running app: the stand-in server started and a signed-in user.
 */
public abstract class ShopTestCase {
    protected ShopServer server;

    @Before
    public void startShop() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(ApiConstants.LoginType.已登录.loginType);
    }

    @After
    public void stopShop() {
        server.stop();
    }

    /**
     * Replaces the server by one whose data file is empty.
     */
    protected void emptyShop() throws Exception {
        server.stop();
        server = new ShopServer(0, new ByteArrayInputStream("{}".getBytes()));
        server.start();
        AppHost.pointAt(server.getBaseUrl());
    }
}
