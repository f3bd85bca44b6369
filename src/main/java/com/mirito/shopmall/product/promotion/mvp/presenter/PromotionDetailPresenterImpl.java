/*
 * Presents a promotion detail screen whose title and request URLs are chosen by promotion type.
 * Types 凑单活动, 打折促销 and 限时惠 each map to their own endpoints, and any other type falls back to the
 * 产品精选 endpoints and title. The detail and product-page requests use DetailCallback and
 * ListCallback, which carry the caller's load type and report it to the view. loadShopCartCount
 * asks the router for the local cart count and shows it.
 */
package com.mirito.shopmall.product.promotion.mvp.presenter;


import com.zenderix.router.ZenderixRouter;
import com.zenderix.router.RouterCallback;
import com.vellalix.RouterRules;
import com.vellalix.common.callback.YJPModelCallback;
import com.vellalix.common.rqbean.RQEventDetail;
import com.vellalix.common.rqbean.base.RQDataPage;
import com.vellalix.common.rsbean.RSEventDetail;
import com.vellalix.common.rsbean.RSQueryProductList;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.temporary.mvpbase.BasePresenter;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.alvovo.vellalix.R;
import com.alvovo.tools.okhttp.request.RequestCall;
import com.mirito.shopmall.product.promotion.mvp.contract.PromotionDetailContract;
import com.mirito.shopmall.product.promotion.mvp.model.PromotionDetailModelImpl;

import okhttp3.Request;

/**
 * 促销详情P层
 */
public class PromotionDetailPresenterImpl extends BasePresenter<PromotionDetailContract.View> implements PromotionDetailContract.Presenter {

    private PromotionDetailContract.Model model;

    public PromotionDetailPresenterImpl() {
        model = new PromotionDetailModelImpl();
    }

    @Override
    public String getTitleText(int promotionType) {
        // Any value other than the three named types yields the title "产品精选".
        return promotionType == ApiConstants.PromotionType.凑单活动.type ? "凑单活动" :
                promotionType == ApiConstants.PromotionType.打折促销.type ? "打折促销" : promotionType == ApiConstants.PromotionType.限时惠.type ? "限时惠" : "产品精选";
    }

    @Override
    public RequestCall createDetailRequest(String eventId, int promotionType, int loadType) {
        RequestCall call = null;
        // The same type-to-endpoint mapping as the title, with the same fallback for unknown
        // types.
        String url = promotionType == ApiConstants.PromotionType.凑单活动.type ? ApiUrls.获取凑单活动详情.getUrl(mContext) :
                promotionType == ApiConstants.PromotionType.打折促销.type ? ApiUrls.获取打折促销活动详情.getUrl(mContext) :
                        promotionType == ApiConstants.PromotionType.限时惠.type ? ApiUrls.获取限时惠活动详情.getUrl(mContext) :
                                ApiUrls.获取产品精选活动详情.getUrl(mContext);
        // Without an http URL no request is sent and null is returned. The view gets the load
        // type and status 3 instead.
        if (!url.startsWith("http")) {
            if (mView != null) {
                mView.showLoadState(loadType);
                mView.showStatus(3);
            }
        } else {
            RQEventDetail body = new RQEventDetail(mContext);
            body.data = eventId;
            call = ApiUtils.post(mContext, url, body, new DetailCallback(loadType));
        }
        return call;
    }

    @Override
    public RequestCall createPageRequest(RQDataPage<String> body, int promotionType, int loadType) {
        // Unlike createDetailRequest, this does not check that the URL starts with "http" before
        // posting.
        String url = promotionType == ApiConstants.PromotionType.凑单活动.type ? ApiUrls.获取凑单活动商品列表.getUrl(mContext) :
                promotionType == ApiConstants.PromotionType.打折促销.type ? ApiUrls.获取打折促销活动产品列表.getUrl(mContext) :
                        promotionType == ApiConstants.PromotionType.限时惠.type ? ApiUrls.获取限时惠产品列表.getUrl(mContext) :
                                ApiUrls.获取产品精选活动商品列表.getUrl(mContext);
        return ApiUtils.post(mContext, url, body, new ListCallback(loadType));
    }

    /**
     * A load type of 1 is reported once in before() and then set to 0, so the later showLoadState
     * calls in onDetailLoaded and failed report 0. Other load types are reported unchanged.
     */
    class DetailCallback extends YJPModelCallback<RSEventDetail> {

        private int loadType;

        public DetailCallback(int loadType) {
            super();
            this.loadType = loadType;
        }

        @Override
        public void success(RSBase result) {
            onDetailLoaded((RSEventDetail) result);
        }

        @Override
        public void before(Request request) {
            if (mView != null && loadType == 1) {
                mView.showLoadState(loadType);
                loadType = 0;
            }
        }

        public void onDetailLoaded(RSEventDetail result) {
            if (mView != null) {
                if (result.data != null) {
                    mView.showEventDetail(result);
                } else {
                    // A response without data is shown as status 2, after the load type is
                    // reported.
                    mView.showLoadState(loadType);
                    mView.showStatus(2);
                }
            }
        }

        @Override
        public void failed(int status, Exception e, RSBase result) {
            // A failure passes the callback's status through to showStatus.
            if (mView != null) {
                mView.showLoadState(loadType);
                mView.showStatus(status);
            }
        }
    }

    /**
     * Shares the one-time handling of load type 1 with DetailCallback. after() also reports the
     * current load type, which is 0 once before() has consumed a 1.
     */
    class ListCallback extends YJPModelCallback<RSQueryProductList> {
        private int loadType;


        public ListCallback(int loadType) {
            super();
            this.loadType = loadType;

        }

        @Override
        public void success(RSBase result) {
            onProductsLoaded((RSQueryProductList) result);
        }

        @Override
        public void before(Request request) {
            if (mView != null && loadType == 1) {
                mView.showLoadState(loadType);
                loadType = 0;
            }
        }

        @Override
        public void after() {
            if (mView != null) {
                mView.showLoadState(loadType);
            }
        }

        public void onProductsLoaded(RSQueryProductList result) {
            if (mView != null) {
                mView.showProductList(result);
            }
        }

        @Override
        public void failed(int status, Exception e, RSBase result) {
            if (mView != null) {
                // Status 1 maps to nonetwork_v2 and status 4 to serviceexp_v2. Status 3 and any
                // other status map to servicerr_v2.
                int messageResId = R.string.servicerr_v2;
                if (status == 1) {
                    messageResId = R.string.nonetwork_v2;
                } else if (status == 3) {
                    messageResId = R.string.servicerr_v2;
                } else if (status == 4) {
                    messageResId = R.string.serviceexp_v2;
                }
                mView.showStatusMessage(status, messageResId);
            }
        }
    }

    @Override
    public void loadShopCartCount() {
        // The router path is RouterRules.CI_GET_LOCAL_SHOP_CAR_COUNT formatted with an empty
        // string. A null result or a detached view is ignored, and null data is shown as 0.
        ZenderixRouter.getClient(mContext)
                .build(String.format(RouterRules.CI_GET_LOCAL_SHOP_CAR_COUNT, ""))
                .navigate(new RouterCallback<Integer>() {
                    @Override
                    public void callback(Result<Integer> result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        mView.showShopCartCount(result.getData() == null ? 0 : result.getData());

                    }
                });
    }
}
