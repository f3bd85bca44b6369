/*
 * Drives ApiUtils.post through one helper whose callback records each event it gets in calls, then
 * compares the whole sequence as one string. One test chains four requests, each settled before
 * the next: a success, a failure that carries a result, a call after server.stop(), and a call
 * after AppHost.pointAt. The other test cancels a request straight after posting it.
 */
package com.vellalix.common.tools;

import com.alvovo.tools.okhttp.request.RequestCall;
import com.mirito.shopmall.product.promotion.AppHost;
import com.mirito.shopmall.product.promotion.ShopTestCase;
import com.vellalix.common.callback.YJPModelCallback;
import com.vellalix.common.rsbean.RSEventDetail;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.person.activity.request.RQDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;

/**
 * The request rules every screen rests on: the answer parsed into the callback's type, and each
 * kind of failure reported with its code, always in the order before, success or failed, after.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiUtilsTest extends ShopTestCase {
    /**
     * post fills this in the order the callbacks arrive. JUnit makes a new test object for each
     * test, so every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    private RequestCall post(ApiUrls url, String id) {
        RQDataBase body = new RQDataBase(AppHost.app());
        body.data = id;
        return ApiUtils.post(AppHost.app(), url.getUrl(AppHost.app()), body, new YJPModelCallback<RSEventDetail>() {
            @Override
            public void before(Request request) {
                calls.add("before");
            }

            @Override
            public void success(RSEventDetail result) {
                // A success whose data is null is recorded as "success null", because the null is
                // joined into the string.
                calls.add("success " + (result.data == null ? null : result.data.name));
            }

            @Override
            public void failed(int errorCode, Exception e, RSBase result) {
                // The desc is appended only when a result came with the failure. A failure without
                // one records just its code, as in "failed 1".
                calls.add("failed " + errorCode + (result == null ? "" : " " + result.desc));
            }

            @Override
            public void after() {
                calls.add("after");
            }
        });
    }

    @Test
    public void answersAndFailuresComeWithTheirCodes() {
        post(ApiUrls.获取限时惠活动详情, "p-timelimit");
        AppHost.settle(server);
        post(ApiUrls.关注商品, "nope");
        AppHost.settle(server);
        server.stop();
        post(ApiUrls.获取限时惠活动详情, "p-timelimit");
        AppHost.settle(null);
        AppHost.pointAt("");
        post(ApiUrls.获取限时惠活动详情, "p-timelimit");
        AppHost.settle(null);

        // Read as four requests: a success with the name; failure 4 with its desc; failure 1 with
        // no result after server.stop(); and last "failed 3" then "after". The last request has no
        // "before", so that failure is expected without the before step ever running.
        assertEquals("[before, success 限时惠 今日特价, after, before, failed 4 商品不存在, after, before, failed 1, after, failed 3, after]",
                calls.toString());
    }

    @Test
    public void canceledCallsAnswerNothing() {
        // cancel() is called only after post returns, yet "before" is already recorded. Neither
        // success, failed nor after is expected, even after settling.
        post(ApiUrls.获取限时惠活动详情, "p-timelimit").cancel();
        AppHost.settle(server);
        assertEquals("[before]", calls.toString());
    }
}
