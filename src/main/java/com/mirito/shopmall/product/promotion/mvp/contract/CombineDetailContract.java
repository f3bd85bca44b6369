/*
 * Declares the view, model and presenter interfaces for the combination promotion detail page. The
 * presenter builds RequestCall objects and vlayout DelegateAdapter sections for products, images,
 * tags, the combination and the address, and it can cancel the countdown. The view receives status
 * results, the address, the composite product and the countdown state. Model declares no methods.
 */
package com.mirito.shopmall.product.promotion.mvp.contract;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.vellalix.common.rsbean.CompositeProductItemVO;
import com.vellalix.common.rsbean.CompositeProductRO;
import com.vellalix.common.rsbean.ProductTagItemVO;
import com.vellalix.common.rsbean.RSAddress;
import com.vellalix.common.rsbean.RSGetCompositeProduct;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.temporary.mvpbase.BaseView;
import com.vellalix.productnew.interfaces.OnLargeImageClickListener;
import com.vellalix.productnew.interfaces.OnSwitchAddressClickListener;
import com.alvovo.tools.okhttp.request.RequestCall;
import com.mirito.shopmall.product.promotion.interfaces.OnCombineDetailCountDownListener;
import com.mirito.shopmall.product.promotion.interfaces.OnItemClickListener;

import java.util.List;

/**
 * 组合促销的详情页契约类
 * <p>
 */
public class CombineDetailContract {
    public interface View extends BaseView {

        /**
         * Reports a status code together with the response it belongs to.
         */
        void showResult(int status, RSBase result);

        void showAddress(RSAddress data);

        void showCompositeProduct(RSGetCompositeProduct detail);

        /**
         * Receives the activity state and the remaining time for the countdown display.
         */
        void showCountDown(int activeState, long remainTime);

    }

    public interface Model {

    }

    public interface Presenter {

        void cancelCountDown();

        /**
         * Builds a request for a given promotion id; createDefaultRequest takes no id.
         */
        RequestCall createRequest(String promotionId);

        RequestCall createDefaultRequest();

        /**
         * loginType and the two price texts are passed straight to the product section adapter.
         */
        DelegateAdapter.Adapter createProductAdapter(List<CompositeProductItemVO> list, OnItemClickListener itemClickListener, int loginType, String touristPriceText, String disabledPriceText);

        DelegateAdapter.Adapter createImageAdapter(List<String> list);

        DelegateAdapter.Adapter createTagAdapter(List<ProductTagItemVO> list);

        /**
         * Takes the whole CompositeProductRO plus a shared RecycledViewPool, a large-image click
         * listener and a countdown listener for the combination section.
         */
        DelegateAdapter.Adapter createCombineAdapter(CompositeProductRO data, RecyclerView.RecycledViewPool viewPool, OnLargeImageClickListener imageClickListener, OnCombineDetailCountDownListener countDownListener, boolean mStateOfCollection);

        DelegateAdapter.Adapter createAddressAdapter(OnSwitchAddressClickListener addressClickListener);

        /**
         * Handles a fetched composite product result; the view's showCompositeProduct takes the
         * same type.
         */
        void handleCompositeResult(RSGetCompositeProduct detail);
    }
}
