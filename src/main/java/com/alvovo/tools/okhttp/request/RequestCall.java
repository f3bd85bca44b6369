/*
 * Pairs an OkHttp call with a cancel flag; the call may be null, and then cancel() only sets the
 * flag.
 */
package com.alvovo.tools.okhttp.request;

import okhttp3.Call;

/**
 * Handle to one request in flight (no call when the request could not be built). After cancel()
 * none of its callbacks runs.
 */
public class RequestCall {

    private final Call call;
    /**
     * Volatile so that a callback running on another thread sees a cancel made elsewhere.
     */
    private volatile boolean canceled;

    public RequestCall(Call call) {
        this.call = call;
    }

    public void cancel() {
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }

    public Call getCall() {
        return call;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
