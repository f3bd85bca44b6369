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
     * Callbacks the promotion detail page implements for tabs, product list, event detail, empty
     * state and status.
     */
    public interface View extends BaseView {

        void showTabPosition(int position);

        void showProductList(RSQueryProductList data);

        void showEventDetail(RSEventDetail data);

        void showEmpty();

        void showCountDownText(int countDown);

        void showStatus(int status);

        void showStatusMessage(int style, @StringRes int resId);

    }

    public interface Model {

    }


    public interface Presenter {
        /**
         * page and limit select one page of search results for searchText.
         */
        RequestCall createSearchRequest(String searchText, int page, int limit);

        RequestCall createPageRequest(RQDataPage<String> rqDataPage, int page, int limit);

        String getStatusText(int state);

        void loadData();
    }
}
