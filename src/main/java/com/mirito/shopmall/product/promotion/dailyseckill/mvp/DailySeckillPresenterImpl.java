/*
 * Loads the data for the daily seckill screen by posting three requests through ApiUtils and
 * handing each parsed reply to the attached view. requestSeckillList fetches a page of the seckill
 * list using one request object that is reused across calls. requestProductPage fetches one page
 * of recommended products for a promotion, and queryProducts fetches one promotion's detail. Every
 * view call is guarded by an mView null check, so replies that arrive after the view is gone never
 * reach it. List errors become tip states on the view, while recommendation errors become toasts
 * plus a null product list.
 */
package com.mirito.shopmall.product.promotion.dailyseckill.mvp;

import android.content.Context;

import com.vellalix.common.callback.ModelCallBackTest;
import com.vellalix.common.callback.YJPModelCallback;
import com.vellalix.common.rqbean.base.RQBasePage;
import com.vellalix.common.rqbean.base.RQDataPage;
import com.vellalix.common.rsbean.RSGetTimelimitPromotion;
import com.vellalix.common.rsbean.RSQueryProductList;
import com.vellalix.common.rsbean.TimelimitPromotionRO;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseData;
import com.vellalix.common.temporary.mvpbase.BasePresenter;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.person.activity.request.RQDataBase;
import com.vellalix.productnew.RecommendProductListPresenter;
import com.vellalix.productnew.model.RecommendListBean;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.dailyseckill.bean.RQDailySeckill;
import com.mirito.shopmall.product.promotion.dailyseckill.bean.RSDailySeckill;

import java.util.List;

import okhttp3.Request;

public class DailySeckillPresenterImpl extends BasePresenter<DailySeckillContract.View> implements DailySeckillContract.Presenter {

    /**
     * This request object is built once and then reused for every page. Each call overwrites its
     * paging and promotion id, so it always carries the latest request.
     */
    private RQDailySeckill mRQDailySeckill;

    @Override
    public void requestSeckillList(Context context, RQBasePage page, String promotionId, final boolean showProgressDialog) {
        // Built only on the first call, from that call's context. Later calls pass their own
        // context to ApiUtils.post but not to this object.
        if (mRQDailySeckill == null) {
            mRQDailySeckill = new RQDailySeckill(context);
        }

        // Paging and promotion id are set before every post because the shared object still holds
        // the values from the previous call.
        mRQDailySeckill.setPageSizeAndCurrentPage(page);
        mRQDailySeckill.setData(promotionId);
        ApiUtils.post(context, ApiUrls.今日秒杀活动列表.getUrl(context), mRQDailySeckill, new YJPModelCallback<RSBaseData<RSDailySeckill>>() {

            @Override
            public void success(RSBase rsBase) {
                // The generic callback hands back RSBase, so the reply is cast to the declared
                // type before its data field is read.
                handleData((RSBaseData<RSDailySeckill>)rsBase);
            }

            @Override
            public void before(Request request) {
                //通用处理
                if (mView != null && showProgressDialog) {
                    mView.setLoadingVisible(true);
                }
            }

            @Override
            public void after() {
                if (mView == null)
                    return;
                mView.setLoadingVisible(false);
                mView.showProgress();
            }

            public void handleData(RSBaseData<RSDailySeckill> responseData) {
                if (mView != null) {
                    mView.showDailySeckill(responseData.data);
                }
            }

            @Override
            public void failed(int code, Exception e, RSBase response) {
                if (mView == null)
                    return;

                // Code 1 is handled as no network: tip type 1 with the network-failed drawable.
                // Any other code uses tip type 4 with -1 in place of a drawable.
                if (code == 1) {

                    mView.showTimeTip(1, null, R.drawable.ic2_network_failed, mContext.getString(R.string.nonetwork_v2));
                } else {
                    // The generic service-error text is used when there is no response or when
                    // StringUtil.isNullOrEmpty(response.desc) holds. Otherwise the server's own desc is shown.
                    if (response == null || StringUtil.isNullOrEmpty(response.desc)) {

                        mView.showTimeTip(4, null, -1, mContext.getString(R.string.serviceexp_v2));
                    } else {
                        mView.showTimeTip(4, null, -1, response.desc);
                    }
                }
            }
        });
    }


    @Override
    public void requestProductPage(int page, String promotionId) {
        // Each call builds a fresh request with page size 20 for the given page number, tagged
        // with the DAILY_SECKILL recommend target and the promotion id as its source.
        RQDataPage rq = new RQDataPage(mContext, 20, page);
        rq.data = new RecommendListBean();
        ((RecommendListBean) rq.data).recommendTarget = RecommendProductListPresenter.RecommendTarget.DAILY_SECKILL.target;
        ((RecommendListBean) rq.data).recommendSourceId = promotionId;
        String url = ApiUrls.获取推荐产品列表.getUrl(mContext);

        ApiUtils.post(mContext, url, rq, new YJPModelCallback<RSQueryProductList>() {
            @Override
            public void success(RSBase response) {
                handleProductList((RSQueryProductList)response);
            }

            private void handleProductList(RSQueryProductList response) {
                if (mView != null) {
                    mView.showProductSkus(response.data);
                }
            }

            @Override
            public void after() {
                if (mView != null) {
                    mView.showProgress();
                }
            }

            @Override
            public void failed(int code, Exception e, RSBase response) {
                // The toast appears even with no view attached. The view, if present, still
                // receives showProductSkus, with null instead of reply data.
                if (code == 1) {
                    ToastUtils.showToast(mContext, R.string.nonetwork_v2);
                } else {
                    if (response == null || StringUtil.isNullOrEmpty(response.desc)) {
                        ToastUtils.showToast(mContext, R.string.serviceexp_v2);
                    } else {
                        ToastUtils.showToast(mContext, response.desc);
                    }
                }

                if (mView != null) {
                    mView.showProductSkus(null);
                }
            }
        });
    }


    @Override
    public void queryProducts(final String promotionId, final String productSkuId, final String imgUrl, final List<String> imgsUrl) {
        String url = ApiUrls.获取限时惠活动详情.getUrl(mContext);
        // A URL that does not start with "http" ends the call with no request and no view update.
        if (!url.startsWith("http")) {
            return;
        }
        RQDataBase request = new RQDataBase(mContext);
        request.data = promotionId;
        ApiUtils.post(mContext, url, request, new ModelCallBackTest(mContext, false) {

            @Override
            protected Class<?> getModleClass() {
                return RSGetTimelimitPromotion.class;
            }

            @Override
            public void onSuccess(RSBase response) {
                RSGetTimelimitPromotion rsGetTimelimitPromotion = (RSGetTimelimitPromotion)response;
                // Only a reply with non-null data reaches the view, together with this call's sku
                // and image arguments and the reply's serviceTime.
                if (rsGetTimelimitPromotion != null && rsGetTimelimitPromotion.data != null) {
                    TimelimitPromotionRO data = rsGetTimelimitPromotion.data;
                    if (mView != null) {
                        mView.showPromotionDetail(data, promotionId, productSkuId, imgUrl, imgsUrl, response.serviceTime);
                    }
                }
            }
        });
    }
}
