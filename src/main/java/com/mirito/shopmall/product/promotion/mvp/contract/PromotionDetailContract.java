/*
 * Declares the view, model and presenter interfaces for the promotion activity detail page. The
 * presenter builds detail and paged product-list requests, supplies the page title and loads the
 * cart count, and the view renders what comes back. Model declares no methods.
 */
package com.mirito.shopmall.product.promotion.mvp.contract;

import android.support.annotation.StringRes;

import com.vellalix.common.rqbean.base.RQDataPage;
import com.vellalix.common.rsbean.RSEventDetail;
import com.vellalix.common.rsbean.RSQueryProductList;
import com.vellalix.common.temporary.mvpbase.BaseView;
import com.alvovo.tools.okhttp.request.RequestCall;

/**
 * 促销活动详情页面的契约类
 * <p>
 */

public class PromotionDetailContract {
    /**
     * Callbacks the promotion detail page implements for loading, product list, event detail, cart
     * count and status.
     */
    public interface View extends BaseView {

        void showLoadState(int loadType);

        void showProductList(RSQueryProductList data);

        void showEventDetail(RSEventDetail data);

        void showEmpty();

        void showShopCartCount(int count);

        void showStatus(int status);

        /**
         * Works like showStatus but adds a string resource id for the message.
         */
        void showStatusMessage(int status, @StringRes int message);

    }

    public interface Model {

    }


    public interface Presenter {
        RequestCall createDetailRequest(String eventId, int promotionType, int loadType);

        /**
         * Paged counterpart of createDetailRequest; both take promotionType and loadType.
         */
        RequestCall createPageRequest(RQDataPage<String> dataPage, int promotionType, int loadType);

        String getTitleText(int promotionType);

        void loadShopCartCount();
    }
}
