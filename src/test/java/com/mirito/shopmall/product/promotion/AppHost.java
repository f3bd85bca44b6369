/*
 * Static helpers that run the app under Robolectric for tests. startServer brings up a ShopServer
 * on a free port and writes its base URL into the app's SPStorage preferences, and signIn writes
 * the user state there. open and launch turn recorded start intents into running activities.
 * settle drives the main looper until neither the app's OkHttp client nor the server has work
 * left. The view helpers walk the window's view tree for visible texts, look up a view by its
 * exact text and click it, so a test can act the way a user would.
 */
package com.mirito.shopmall.product.promotion;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvovo.tools.utils.GsonTools;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.common.tools.SPStorage;
import com.zenderix.router.ZenderixRouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import standin.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app on Robolectric as its host: the stand-in server on a free loopback port, the
 * server address setting pointed at it, the user state the app's sign-in stores, and screens opened
 * through the router.
 */
public final class AppHost {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static ShopServer startServer() throws IOException {
        // Port 0 lets the system choose a free port; getBaseUrl then carries the port that was
        // actually bound.
        ShopServer server = new ShopServer(0);
        server.start();
        // Pointed only after start, so the stored URL holds the bound port.
        pointAt(server.getBaseUrl());
        return server;
    }

    public static void pointAt(String baseUrl) {
        // commit writes synchronously, so the app's next read of the host already sees the new
        // address.
        preferences().edit().putString(SPStorage.KEY_API_HOST, baseUrl).commit();
    }

    private static SharedPreferences preferences() {
        return app().getSharedPreferences(SPStorage.NAME, Context.MODE_PRIVATE);
    }

    /**
     * What sign-in stores: the login type, an approved user in city-1 with a token and a delivery
     * address, and the settings the server hands out at start.
     */
    public static void signIn(int loginType) {
        // Serialized to JSON and stored under KEY_VALUE_SETTINGS together with the other keys
        // below.
        Map<String, String> values = new HashMap<>();
        values.put("MiniProgramVersion", "4.2.0");
        values.put("PromotionDetailImageSize", "750*375");
        values.put("PresaleProductTag", "预售");
        // All keys go in one synchronous commit; only the 已登录 login type gets a token, and every
        // other type stores an empty one.
        preferences().edit()
                .putInt(SPStorage.KEY_LOGIN_TYPE, loginType)
                .putInt(SPStorage.KEY_USER_STATE, ApiConstants.UserAuditState.启用.state)
                .putString(SPStorage.KEY_TOKEN, loginType == ApiConstants.LoginType.已登录.loginType ? "token-1" : "")
                .putString(SPStorage.KEY_USER_DETAIL, "{\"userName\":\"张三\",\"cityId\":\"city-1\"}")
                .putString(SPStorage.KEY_TOURISTS_INFO, "{\"cityId\":\"city-1\"}")
                .putString(SPStorage.KEY_DEFAULT_ADDRESS, "{\"addressId\":\"a1\",\"cityId\":\"city-1\",\"province\":\"湖北省\","
                        + "\"city\":\"武汉市\",\"county\":\"洪山区\",\"detailAddress\":\"珞喻路1号\",\"state\":1}")
                .putString(SPStorage.KEY_VALUE_SETTINGS, GsonTools.toJson(values))
                .putString(SPStorage.KEY_APP_SETTING, "{\"discountDesc\":\"全场满100元可用优惠券\",\"minBuyAmount\":100,"
                        + "\"canSelfPick\":true,\"productDisplay\":{\"displayAvailableBonusInfo\":\"可用红包\","
                        + "\"unDisplayAvailableBonus\":\"不可用红包\",\"displayUseCouponInfo\":\"可用券\",\"unDisplayUseCouponInfo\":\"不可用券\"}}")
                .commit();
    }

    /**
     * Runs the main looper until no request is in flight and the server has been quiet for a
     * while, so every answer has been shown.
     */
    public static void settle(ShopServer server) {
        // Makes up to 600 rounds of idling plus 20 ms, about 12 s at most, and stops after four
        // quiet rounds in a row. A round is quiet when no OkHttp call is running, the server is
        // not busy and its request count is the same as in the previous round. count starts at -1,
        // so with a server the first round never matches. Counts of 3,3,3,3,3 give stable values
        // 0,1,2,3,4 and end the loop.
        int stable = 0;
        int count = -1;
        for (int i = 0; i < 600 && stable < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
            boolean quiet = runningCalls() == 0 && (server == null || !server.isBusy() && server.requestCount() == count);
            // Stored after the comparison, so the next round compares against this round; without
            // a server it stays 0.
            count = server == null ? 0 : server.requestCount();
            // Any busy round, or a looper with queued work, resets the streak to zero.
            stable = quiet && shadowOf(Looper.getMainLooper()).isIdle() ? stable + 1 : 0;
        }
        // Runs whatever was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int runningCalls() {
        try {
            // Reads ApiUtils' private static CLIENT field, hence get(null); a missing field
            // becomes an IllegalStateException.
            Field client = ApiUtils.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(null)).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and lets the settle loop go on.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Follows a router URL from the app, as other modules do, and runs the screen it starts.
     */
    public static Activity open(String url) {
        // Robolectric records the activity the router starts instead of launching it; launch then
        // builds it.
        ZenderixRouter.getClient(app()).build(url).navigate();
        // getNextStartedActivity takes the recorded intent off the queue, so each start can be
        // read only once.
        return launch(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * A fragment shown in a plain FragmentActivity, keeping the result it is given.
     */
    public static OpenerFragment opener() {
        // setup takes the host activity through create, start and resume.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OpenerFragment opener = new OpenerFragment();
        // commitNow attaches the fragment before returning, so getActivity is not null for the
        // caller.
        host.getSupportFragmentManager().beginTransaction().add(opener, "opener").commitNow();
        return opener;
    }

    public static class OpenerFragment extends Fragment {
        /**
         * Keep the request code and data of the last result delivered; the result code is not
         * kept.
         */
        public int requestCode;
        public Intent result;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            result = data;
        }
    }

    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            // The screen class is loaded from the intent's component name, so the intent must name
            // its component.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The texts of the visible text views, in layout order.
     */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Depth first, parent before children; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The first visible text view showing exactly this text, or null.
     */
    public static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the whole text exactly, not a part; the first match in depth-first order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the text, or the nearest view around it that takes clicks.
     */
    public static void click(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            // The failure message lists every visible text on the screen.
            throw new AssertionError("no \"" + text + "\" in " + allText(activity));
        }
        // Climbs to the nearest ancestor with a click listener; if there is none it stops at the
        // decor view, whose parent is not a View, and clicks that.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * What the app modules' stand-ins were asked to open.
     */
    public static String opened() {
        StringBuilder log = new StringBuilder();
        // Gathers every message logged under the tag AppModules, one per line, in log order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppModules")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    public static String allText(Activity activity) {
        return String.join("|", visibleTexts(activity.getWindow().getDecorView()));
    }

    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero size, so a window not yet laid out still gets a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the folders for the file before it is written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
