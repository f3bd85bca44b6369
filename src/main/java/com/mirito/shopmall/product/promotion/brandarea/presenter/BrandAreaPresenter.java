/*
 * Posts an RQBrandArea to one of two list endpoints and turns the outcome into calls on an
 * OnPromotionListener. Both methods use the same callback shape. before shows progress if asked,
 * after hides it and ends the refresh, failed picks an error view, and success hands the
 * RSPromotionInfo payload to onRefreshDataSuccess. The listener may be null, and every callback
 * checks it before use.
 */
package com.mirito.shopmall.product.promotion.brandarea.presenter;

import android.content.Context;

import com.vellalix.common.callback.YJPModelCallback;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseData;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.brandarea.bean.RQBrandArea;
import com.mirito.shopmall.product.promotion.brandarea.bean.RSPromotionInfo;

import okhttp3.Request;

/**
 * 品牌活动Presenter
 */
public class BrandAreaPresenter {

    public void loadCategoryPromotions(final Context context, RQBrandArea request, final boolean showProgress, final
    OnPromotionListener listener) {
        // When the configured URL does not start with http, no request is sent. Instead the
        // listener gets progress off, refresh complete and an error view of type 3 with no image
        // (-1) and the service-error text, and the method returns.
        final String url = ApiUrls.获取定向品类活动列表.getUrl(context);
        if (!url.startsWith("http")) {
            if (null != listener) {
                listener.onProgersss(false);
                listener.onRefreshComplete();
                listener.setNoDataViewShow(3, null, -1, context.getString(R.string.servicerr_v2));
            }
            return;
        }

        // The request is posted as given, so the caller must set its page and ids beforehand.
        ApiUtils.post(context, url, request, new YJPModelCallback<RSBaseData<RSPromotionInfo>>() {
            @Override
            public void before(Request request) {
                if (null != listener && showProgress) {
                    listener.onProgersss(true);
                }
            }

            @Override
            public void after() {
                // Hides progress and ends the refresh whether or not showProgress was set, so a
                // call without the indicator still finishes the refresh state.
                if (null != listener) {
                    listener.onProgersss(false);
                    listener.onRefreshComplete();
                }
            }

            @Override
            public void failed(int errCode, Exception e, RSBase errRet) {
                if (null != listener) {
                    // Error code 1 shows the network-failure image and text as view type 1. Any
                    // other code shows view type 4 with the server's desc when it is non-empty, or
                    // else the generic service-exception text.
                    if (errCode == 1) {
                        listener.setNoDataViewShow(1, null, R.drawable.ic2_network_failed, context.getString(R
                                .string.nonetwork_v2));
                    } else {
                        if (null != errRet && !StringUtil.isNullOrEmpty(errRet.desc)) {
                            listener.setNoDataViewShow(4, null, -1, errRet.desc);
                        } else {
                            listener.setNoDataViewShow(4, null, -1, context.getString(R.string.serviceexp_v2));
                        }
                    }
                }
            }

            @Override
            public void success(RSBase rsBase) {
                // The cast assumes the response was parsed as RSBaseData<RSPromotionInfo>;
                // handleData then forwards it.
                handleData((RSBaseData<RSPromotionInfo>) rsBase);
            }

            @Override
            public void handleData(RSBaseData<RSPromotionInfo> rsBaseData) {
                if (null != listener) {
                    // A null response yields onRefreshDataSuccess(null), so the listener must
                    // handle a null payload as well as null lists inside it.
                    listener.onRefreshDataSuccess(rsBaseData == null ? null : rsBaseData.data);
                }
            }
        });
    }

    /**
     * Same callback handling as loadCategoryPromotions, but sent to the brand-list endpoint; the
     * URL goes to ApiUtils.post as returned, with no http check.
     */
    public void loadBrandAreaPromotions(final Context context, RQBrandArea rqBrandArea, final boolean showProgersss, final
    OnPromotionListener listener) {
        String url = ApiUrls.获取定向品牌活动列表.getUrl(context);
        ApiUtils.post(context, url, rqBrandArea, new YJPModelCallback<RSBaseData<RSPromotionInfo>>() {

            @Override
            public void before(Request request) {
                if (null != listener && showProgersss) {
                    listener.onProgersss(true);
                }
            }

            @Override
            public void after() {
                if (null != listener) {
                    listener.onProgersss(false);
                    listener.onRefreshComplete();
                }
            }

            @Override
            public void failed(int errCode, Exception e, RSBase errRet) {
                if (null != listener) {
                    // Same mapping as the category call: code 1 gives the network view, and other
                    // codes give type 4 with the server desc or the fallback text.
                    if (errCode == 1) {
                        listener.setNoDataViewShow(1, null, R.drawable.ic2_network_failed, context.getString(R
                                .string.nonetwork_v2));
                    } else {
                        if (null != errRet && !StringUtil.isNullOrEmpty(errRet.desc)) {
                            listener.setNoDataViewShow(4, null, -1, errRet.desc);
                        } else {
                            listener.setNoDataViewShow(4, null, -1, context.getString(R.string.serviceexp_v2));
                        }
                    }
                }
            }

            @Override
            public void success(RSBase rsBase) {
                handleData((RSBaseData<RSPromotionInfo>) rsBase);
            }

            @Override
            public void handleData(RSBaseData<RSPromotionInfo> rsBaseData) {
                if (null != listener) {
                    listener.onRefreshDataSuccess(rsBaseData == null ? null : rsBaseData.data);
                }
            }
        });
    }

    /**
     * onProgersss toggles the loading indicator and onRefreshComplete ends the refresh.
     * onRefreshDataSuccess receives data that may be null. setNoDataViewShow gets a view type, a
     * title (null in every call here), an image resource id or -1, and a message.
     */
    public interface OnPromotionListener {

        public void onProgersss(boolean visible);

        public void onRefreshComplete();

        public void onRefreshDataSuccess(RSPromotionInfo data);

        public void setNoDataViewShow(int viewShowType, String errTitle, int errImgId, String tips);

    }
}
