/*
 * Sends one JSON POST through a shared OkHttpClient and reports the outcome to a BaseModelCallback
 * on the main thread. post checks the URL, builds the request, calls callback.before, checks the
 * network, then enqueues; OkHttp's worker thread parses the body into the callback's response type
 * and deliver posts the outcome to the main Handler. Each path ends in one success or failed
 * followed by after, unless the RequestCall was canceled first. Codes: 0 success, 1 offline or
 * transport failure, 3 bad URL or unparseable body, 4 failed status or a body whose success flag
 * is false.
 */
package com.vellalix.common.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.alvovo.tools.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rsbean.base.RSBase;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a request body as JSON and hands the parsed answer to the callback on the main thread.
 */
public class ApiUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client for every request, so OkHttp pools connections and threads; connecting waits at
     * most 10 s and each read 20 s.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
    private static final Gson GSON = new Gson();
    /**
     * Bound to the main looper, so callbacks may touch views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static RequestCall post(Context context, String url, Object body, final BaseModelCallback<?> callback) {
        // HttpUrl.parse returns null for anything not http or https, such as a bare path; before()
        // and the network check are skipped, but failed and after still arrive.
        if (HttpUrl.parse(url) == null) {
            RequestCall requestCall = new RequestCall(null);
            deliver(requestCall, callback, 3, new IOException("not an http url: " + url), null);
            return requestCall;
        }
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, GSON.toJson(body))).build();
        final RequestCall requestCall = new RequestCall(CLIENT.newCall(request));
        callback.before(request);
        // The call is built and before() has run even offline, so the callback gets the same
        // before and after pairing as on a transport failure.
        if (!isConnected(context)) {
            deliver(requestCall, callback, 1, new IOException("no network"), null);
            return requestCall;
        }
        requestCall.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(requestCall, callback, 1, e, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                RSBase result = null;
                Exception error = null;
                try {
                    // Reads the whole body and parses it with the callback's own response type, so
                    // result's runtime class is the one that type names.
                    result = GSON.fromJson(response.body().string(), callback.getResponseType());
                } catch (IOException | JsonParseException e) {
                    error = e;
                } finally {
                    // Closing in finally releases the connection whether reading or parsing threw.
                    response.close();
                }
                // Success needs a 2xx status, a parsed body and its success flag; a 2xx with an
                // empty body parses to null and takes the next branch with error still null.
                if (response.isSuccessful() && result != null && result.success) {
                    deliver(requestCall, callback, 0, null, result);
                } else if (response.isSuccessful() && result == null) {
                    deliver(requestCall, callback, 3, error, null);
                } else {
                    // Reached for a non-2xx status or a parsed body with success false; the parsed
                    // result, possibly null, is passed on so the callback can inspect it.
                    deliver(requestCall, callback, 4, new IOException("failure answer " + response.code()), result);
                }
            }
        });
        return requestCall;
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the request is tried anyway.
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * errorCode 0 delivers success; any other one failed. after() follows either.
     */
    private static void deliver(final RequestCall requestCall, final BaseModelCallback<?> callback,
                                final int errorCode, final Exception error, final RSBase result) {
        // Posted even from the main thread, so delivery always comes after post has returned the
        // RequestCall and the caller could cancel it.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread when delivery runs, so a cancel before then
                // suppresses success, failed and after alike.
                if (requestCall.isCanceled()) {
                    return;
                }
                if (errorCode == 0) {
                    callback.success(result);
                } else {
                    callback.failed(errorCode, error, result);
                }
                callback.after();
            }
        });
    }
}
