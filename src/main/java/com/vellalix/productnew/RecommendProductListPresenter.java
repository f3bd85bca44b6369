/*
 * A screen gets a target from gePurchaseTarget or from RecommendTarget, packs it with its area and
 * source ids through getRecommendData, and passes the bean to getRecomments with a page number and
 * a page size. The request goes out as a paged post, and the list or the error code comes back
 * through OnRecommendProductListListener. No page state is kept here, so the caller tracks which
 * page comes next.
 */
package com.vellalix.productnew;

import android.content.Context;

import com.vellalix.common.callback.YJPModelCallback;
import com.vellalix.common.rqbean.base.RQDataPage;
import com.vellalix.common.rsbean.RSQueryProductList;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.productnew.model.RecommendListBean;

/**
 * Loads the products recommended below a screen's own list, page by page.
 */
public class RecommendProductListPresenter {

    private final Context context;

    public RecommendProductListPresenter(Context context) {
        this.context = context;
    }

    /**
     * The recommendation target of a promotion detail page of the given type.
     */
    public int gePurchaseTarget(int promotionType) {
        // Only these three promotion types have their own targets; any other type, including an
        // unknown one, gets PRODUCT_SELECTION, code 7.
        if (promotionType == ApiConstants.PromotionType.凑单活动.type) {
            return RecommendTarget.GATHER_ORDER.target;
        } else if (promotionType == ApiConstants.PromotionType.打折促销.type) {
            return RecommendTarget.DISCOUNT_PROMOTION.target;
        } else if (promotionType == ApiConstants.PromotionType.限时惠.type) {
            return RecommendTarget.TIME_LIMIT.target;
        }
        return RecommendTarget.PRODUCT_SELECTION.target;
    }

    public RecommendListBean getRecommendData(int target, String specialAreaId, String sourceId) {
        RecommendListBean bean = new RecommendListBean();
        bean.recommendTarget = target;
        bean.specialAreaId = specialAreaId;
        bean.recommendSourceId = sourceId;
        return bean;
    }

    public void getRecomments(RecommendListBean bean, int page, int pageSize, final OnRecommendProductListListener listener) {
        // The constructor takes the page size first, then the page number, then the bean.
        RQDataPage<RecommendListBean> request = new RQDataPage<>(context, pageSize, page, bean);
        ApiUtils.post(context, ApiUrls.获取推荐产品列表.getUrl(context), request, new YJPModelCallback<RSQueryProductList>() {
            @Override
            public void handleData(RSQueryProductList result) {
                // The listener is called without a null check, so callers must always pass one.
                listener.onRecommends(result);
            }

            @Override
            public void failed(int errorCode, Exception e, RSBase result) {
                listener.onRecommendFailed(errorCode);
            }
        });
    }

    /**
     * The screen each recommendation list goes with.
     */
    public enum RecommendTarget {
        /**
         * These integer codes are what the request carries as recommendTarget.
         */
        DAILY_SECKILL(1), COMBINE_PURCHASE(2), TODAY_DISCOUNT(3), GATHER_ORDER(4), DISCOUNT_PROMOTION(5),
        TIME_LIMIT(6), PRODUCT_SELECTION(7);
        public int target;

        RecommendTarget(int target) {
            this.target = target;
        }
    }

    public interface OnRecommendProductListListener {
        void onRecommends(RSQueryProductList list);

        void onRecommendFailed(int errorCode);
    }
}
