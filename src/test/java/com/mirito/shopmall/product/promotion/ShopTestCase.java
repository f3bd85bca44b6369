/*
 * Gives every test on the app a fresh ShopServer on a free port and a 已登录 user before it runs, and
 * stops the server afterwards. The server field always holds the current server: restartShop swaps
 * it for one fed with other JSON data and repoints the app at it, so stopShop stops whichever one
 * is live.
 */
package com.mirito.shopmall.product.promotion;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vellalix.common.tools.ApiConstants;

import org.junit.After;
import org.junit.Before;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import standin.ShopServer;

/**
 * A test on the running app: the stand-in server started and a signed-in user.
 */
public abstract class ShopTestCase {
    /**
     * Replaced by restartShop; tests read its request count and may stop it.
     */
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
        restartShop(new JsonObject());
    }

    /**
     * Replaces the server by one with this data.
     */
    protected void restartShop(JsonObject data) throws Exception {
        // The old server is stopped first; the new one gets another free port, so the app must be
        // pointed at it again.
        server.stop();
        // The data is serialized to UTF-8 bytes and given to the server as its data stream.
        server = new ShopServer(0, new ByteArrayInputStream(data.toString().getBytes(StandardCharsets.UTF_8)));
        server.start();
        AppHost.pointAt(server.getBaseUrl());
    }

    /**
     * Runs load once while the server is down, then again with the shipped data served.
     */
    protected void loadWithTheServerDownThenUp(Runnable load) throws Exception {
        // The first run happens with the server stopped, so its requests fail; settle waits for
        // those calls to finish.
        server.stop();
        load.run();
        AppHost.settle(server);
        restartShop(shippedData());
        load.run();
        AppHost.settle(server);
    }

    protected static JsonObject shippedData() {
        // Parses shop-data.json from the classpath next to ShopServer on every call, so each test
        // can change its own copy.
        return new JsonParser().parse(new InputStreamReader(ShopServer.class.getResourceAsStream("shop-data.json"), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }
}
