/*
 * A callback that takes its answer class from getModleClass instead of the generic argument. It
 * wraps the request in the page's progress dialog and turns failures into toasts.
 */
package com.vellalix.common.callback;

import android.content.Context;

import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.alvovo.vellalix.R;
import com.vellalix.common.base.BaseActivity;
import com.vellalix.common.rsbean.base.RSBase;

import java.lang.reflect.Type;

import okhttp3.Request;

/**
 * A callback that names its answer class itself and tells the user about failures.
 */
public abstract class ModelCallBackTest extends BaseModelCallback<RSBase> {

    private final Context context;
    private final boolean showLoading;

    /**
     * showLoading shows the page's progress dialog while the request runs.
     */
    public ModelCallBackTest(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    protected abstract Class<?> getModleClass();

    public abstract void onSuccess(RSBase response);

    @Override
    public Type getResponseType() {
        return getModleClass();
    }

    @Override
    public void success(RSBase result) {
        onSuccess(result);
    }

    @Override
    public void before(Request request) {
        // before and after show and then hide the dialog, so it closes whatever the outcome.
        setLoading(true);
    }

    @Override
    public void after() {
        setLoading(false);
    }

    @Override
    public void failed(int errorCode, Exception e, RSBase result) {
        // The server's desc is used when present; otherwise errorCode 1 shows the no-network text
        // and every other code the service-error text.
        if (result != null && !StringUtil.isNullOrEmpty(result.desc)) {
            ToastUtils.showToast(context, result.desc);
        } else {
            ToastUtils.showToast(context, errorCode == 1 ? R.string.nonetwork_v2 : R.string.serviceexp_v2);
        }
    }

    private void setLoading(boolean visible) {
        // Only a BaseActivity context has the dialog, so any other context, or showLoading false,
        // shows none.
        if (showLoading && context instanceof BaseActivity) {
            ((BaseActivity) context).setProgersssDialogVisible(visible);
        }
    }
}
