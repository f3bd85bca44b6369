/*
 * Loads a combined-product promotion, runs its countdown and builds the vlayout adapter sections
 * for its detail page. createRequest posts the activity id and passes the response to the view.
 * The view then hands it back to handleCompositeResult, which parses the server dates into the
 * shared time fields and drives a CountDownTimer that reports state changes through showCountDown.
 * The create*Adapter methods each build one DelegateAdapter section with its own layout helper.
 * createDefaultRequest fetches the address list through the shared addressCallback. The getters
 * expose the latest countdown state and remaining time.
 */
package com.mirito.shopmall.product.promotion.mvp.presenter;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.RangeGridLayoutHelper;
import com.vellalix.common.callback.YJPModelCallback;
import com.vellalix.common.rqbean.RQGetCompositeProduct;
import com.vellalix.common.rqbean.base.RQDatas;
import com.vellalix.common.rsbean.CompositeProductItemVO;
import com.vellalix.common.rsbean.CompositeProductRO;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.rsbean.ProductTagItemVO;
import com.vellalix.common.rsbean.RSAddress;
import com.vellalix.common.rsbean.RSGetCompositeProduct;
import com.vellalix.common.rsbean.UserAddressVO;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.temporary.mvpbase.BasePresenter;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.widgets.TimeCountDownTextView;
import com.vellalix.commonbusiness.common.tools.Util_V1_V2;
import com.vellalix.productnew.adapter.bean.RecommendParameter;
import com.vellalix.productnew.interfaces.OnLargeImageClickListener;
import com.vellalix.productnew.interfaces.OnProductItemClickListener;
import com.vellalix.productnew.interfaces.OnSwitchAddressClickListener;
import com.alvovo.tools.okhttp.request.RequestCall;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.adapter.CombineDetailBaseInfoAdapter;
import com.mirito.shopmall.product.promotion.adapter.CombineDetailProductListAdapter;
import com.mirito.shopmall.product.promotion.adapter.DetailAddressAdapter;
import com.mirito.shopmall.product.promotion.adapter.DetailPromotionListAdapter;
import com.mirito.shopmall.product.promotion.adapter.ProductDetailAddressAndServiceAdapter;
import com.mirito.shopmall.product.promotion.adapter.RecommendProductsAdapter;
import com.mirito.shopmall.product.promotion.adapter.ServiceTypeAdapter;
import com.mirito.shopmall.product.promotion.interfaces.OnCombineDetailCountDownListener;
import com.mirito.shopmall.product.promotion.interfaces.OnItemClickListener;
import com.mirito.shopmall.product.promotion.mvp.contract.CombineDetailContract;
import com.mirito.shopmall.product.promotion.mvp.model.CombineDetailModelImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CombineDetailPresenterImpl extends BasePresenter<CombineDetailContract.View> implements CombineDetailContract.Presenter {


    private CombineDetailContract.Model model;
    /**
     * Parses beginDate, endDate and serviceTime; a string in any other pattern throws
     * ParseException.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Epoch milliseconds from the last parse. If a parse fails, fields parsed before it are
     * updated and later ones keep their previous values (0 at first).
     */
    private long beginTime;
    private long endTime;
    private long serviceTime;
    private CountDownTimer countDownTimer;
    /**
     * -1 means no countdown state has been reported yet; otherwise it holds a
     * TimeCountDownTextView.ActiveTimeState value.
     */
    private int activeState = -1;
    /**
     * Milliseconds until the start (before it) or until the end (during it); it is refreshed on
     * every tick but reaches the view only through getRemainTime or a state change.
     */
    private long remainTime;

    public CombineDetailPresenterImpl() {
        model = new CombineDetailModelImpl();
    }

    @Override
    public RequestCall createRequest(String promotionId) {
        RQGetCompositeProduct body = new RQGetCompositeProduct(mContext);
        body.activityId = promotionId;
        return ApiUtils.post(mContext, ApiUrls.获取组合商品活动详情.getUrl(mContext), body, new YJPModelCallback<RSGetCompositeProduct>() {

            @Override
            public void success(RSBase result) {
                onDetailLoaded((RSGetCompositeProduct) result);
            }

            public void onDetailLoaded(RSGetCompositeProduct result) {
                if (mView != null) {
                    if (result.data != null) {
                        mView.showCompositeProduct(result);
                    } else {
                        mView.showResult(2, result);
                    }
                }
            }

            @Override
            public void failed(int status, Exception e, RSBase result) {
                if (mView != null) {
                    mView.showResult(status, result);
                }
            }
        });
    }

    @Override
    public void handleCompositeResult(RSGetCompositeProduct result) {
        if (result != null && result.data != null) {
            cancelCountDown();
            activeState = -1;
            remainTime = 0;

            CompositeProductRO product = result.data;
            // A product in state ApiConstants.PublishState.已下架 reports state -1 with 0 remaining
            // and starts no timer.
            if (product.state == ApiConstants.PublishState.已下架.type) {
                if (mView != null) {
                    mView.showCountDown(activeState, remainTime);
                }
            } else {
                try {
                    beginTime = dateFormat.parse(product.beginDate).getTime();
                    endTime = dateFormat.parse(product.endDate).getTime();
                    serviceTime = dateFormat.parse(result.serviceTime).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // If the server time is already at or past the end, no timer starts and no
                // showCountDown call is made, so activeState stays -1.
                if (serviceTime < endTime) {
                    // Example: serviceTime 10:00:00 and endDate 12:00:00 give a timer of 7,200,000
                    // ms, ticking every 1000 ms.
                    final long limitTime = endTime - serviceTime;
                    countDownTimer = new CountDownTimer(limitTime, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // current time on the server clock
                            long consume = endTime - millisUntilFinished;
                            // Example: begin 11:00, end 12:00, first tick with 7,200,000 ms left
                            // gives consume 10:00, which is before begin, so remainTime is
                            // 3,600,000 ms and the state becomes 未开始.
                            if (consume < beginTime) {
                                remainTime = beginTime - consume;
                                // showCountDown fires only when the state changes, so the view
                                // gets one call per phase rather than one per tick.
                                if (mView != null && activeState != TimeCountDownTextView.ActiveTimeState.未开始.state) {
                                    activeState = TimeCountDownTextView.ActiveTimeState.未开始.state;
                                    mView.showCountDown(activeState, remainTime);
                                }
                            } else {
                                remainTime = endTime - consume;
                                if (mView != null && activeState != TimeCountDownTextView.ActiveTimeState.进行中.state) {
                                    activeState = TimeCountDownTextView.ActiveTimeState.进行中.state;
                                    mView.showCountDown(activeState, remainTime);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (mView != null) {
                                activeState = TimeCountDownTextView.ActiveTimeState.已结束.state;
                                remainTime = 0;
                                mView.showCountDown(activeState, remainTime);
                            }
                        }
                    };
                    countDownTimer.start();
                }
            }
        }
    }

    /**
     * Cancels and clears the timer. It runs at the start of every handleCompositeResult.
     */
    @Override
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public DelegateAdapter.Adapter createCombineAdapter(CompositeProductRO product, RecyclerView.RecycledViewPool pool, OnLargeImageClickListener listener, OnCombineDetailCountDownListener countDownListener, boolean isLimited) {

        // Builds a single-column grid in which each row gets its own white range style. Rows 0 to
        // 2 are always present, and row 0 uses aspect ratio 2.0.
        RangeGridLayoutHelper helper = new RangeGridLayoutHelper(1);

        RangeGridLayoutHelper.GridRangeStyle style = new RangeGridLayoutHelper.GridRangeStyle();
        style.setBgColor(Color.WHITE);
        style.setSpanCount(1);
        style.setAspectRatio(2.0F);
        helper.addRangeStyle(0, 0, style);

        style = new RangeGridLayoutHelper.GridRangeStyle();
        style.setBgColor(Color.WHITE);
        style.setSpanCount(1);
        helper.addRangeStyle(1, 1, style);

        style = new RangeGridLayoutHelper.GridRangeStyle();
        style.setBgColor(Color.WHITE);
        style.setSpanCount(1);
        helper.addRangeStyle(2, 2, style);

        // Row 3 exists unless the item is limited and has no limit description. Limited without a
        // description gives 3 rows; any other case gives 4 rows.
        if (isLimited) {
            if (!StringUtil.isNullOrEmpty(product.getLimitDesc())) {
                style = new RangeGridLayoutHelper.GridRangeStyle();
                style.setBgColor(Color.WHITE);
                style.setSpanCount(1);
                helper.addRangeStyle(3, 3, style);
                helper.setItemCount(4);
            } else {
                helper.setItemCount(3);
            }
        } else {
            style = new RangeGridLayoutHelper.GridRangeStyle();
            style.setBgColor(Color.WHITE);
            style.setSpanCount(1);
            helper.addRangeStyle(3, 3, style);
            helper.setItemCount(4);
        }

        // The activity description row is appended after the current last row with 12dp padding.
        // Example: not limited with a description gives 5 rows, the description at index 4.
        if (!StringUtil.isNullOrEmpty(product.activityDesc)) {
            int count = helper.getItemCount();
            style = new RangeGridLayoutHelper.GridRangeStyle();
            style.setBgColor(Color.WHITE);
            style.setSpanCount(1);

            // Adding 0.5 before the int cast rounds the pixel value to the nearest whole pixel;
            // the other dp conversions here do the same.
            int padding = (int) (DisplayUtil.dp2px(12) + 0.5);
            style.setPadding(padding, padding, padding, padding);
            helper.addRangeStyle(count, count, style);
            helper.setItemCount(count + 1);
        }

        CombineDetailBaseInfoAdapter adapter = new CombineDetailBaseInfoAdapter(helper, pool);
        adapter.setProduct(product);
        adapter.setLimited(isLimited);
        adapter.setListener(listener);
        adapter.setCountDownListener(countDownListener);
        return adapter;
    }

    @Override
    public DelegateAdapter.Adapter createAddressAdapter(OnSwitchAddressClickListener listener) {
        // Reads the default address from SPStorage at call time; with none stored the item count
        // is 0 and the section is empty.
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setBgColor(Color.WHITE);
        int margin = (int) (DisplayUtil.dp2px(6) + 0.5f);
        helper.setMarginTop(margin);
        UserAddressVO address = SPStorage.getUserAppDefaultAddress(mContext);
        helper.setItemCount(address == null ? 0 : 1);
        DetailAddressAdapter adapter = new DetailAddressAdapter(helper);
        adapter.setAddress(address);
        adapter.setListener(listener);
        return adapter;
    }

    @Override
    public DelegateAdapter.Adapter createProductAdapter(List<CompositeProductItemVO> skus, OnItemClickListener listener, int loginType, String touristPriceText, String disabledPriceText) {

        // The 0.5dp value is passed to LinearLayoutHelper as the spacing between rows.
        int margin = (int) (DisplayUtil.dp2px(0.5f) + 0.5f);
        int top = (int) (DisplayUtil.dp2px(6) + 0.5f);
        LinearLayoutHelper helper = new LinearLayoutHelper(margin);
        helper.setMarginTop(top);
        // The section has one row more than the list size; a null list gives 0 rows.
        helper.setItemCount(skus != null ? skus.size() + 1 : 0);

        CombineDetailProductListAdapter adapter = new CombineDetailProductListAdapter(helper);
        if (skus != null) {
            // updateShow is called on each item's productSku before the list reaches the adapter,
            // changing those objects in place.
            for (CompositeProductItemVO item : skus) {
                if (item.productSku != null) {
                    item.productSku.updateShow();
                }
            }
        }
        adapter.setLoginType(loginType);
        adapter.setTouristPriceText(touristPriceText);
        adapter.setDisabledPriceText(disabledPriceText);
        adapter.setProductItems(skus);
        adapter.setListener(listener);
        return adapter;
    }

    @Override
    public DelegateAdapter.Adapter createTagAdapter(List<ProductTagItemVO> tags) {
        RangeGridLayoutHelper helper = new RangeGridLayoutHelper(1);
        int padding = (int) (DisplayUtil.dp2px(10) + 0.5f);
        helper.setMarginTop(padding);

        // count equals tags.size(); one white range style spans rows 0 to count-1.
        int count = tags.isEmpty() ? 0 : tags.size();
        int margin = (int) (DisplayUtil.dp2px(6) + 0.5f);
        RangeGridLayoutHelper.GridRangeStyle style = new RangeGridLayoutHelper.GridRangeStyle();
        style.setBgColor(Color.WHITE);
        style.setSpanCount(1);
        style.setMarginTop((int) (DisplayUtil.dp2px(0.5f) + 0.5f));
        style.setPaddingTop(margin);
        style.setPaddingBottom(margin);
        helper.addRangeStyle(0, count - 1, style);
        helper.setItemCount(count);

        DetailPromotionListAdapter adapter = new DetailPromotionListAdapter(helper);
        adapter.setPromotionTags(tags);
        return adapter;
    }

    /**
     * The section has up to two rows. The address takes row 0 when present, and the service row
     * takes the last index, count-1. Example: address plus services puts services at index 1;
     * services alone puts them at index 0.
     */
    public DelegateAdapter.Adapter createAddressServiceAdapter(UserAddressVO address, List<String> serviceTypes, OnSwitchAddressClickListener listener) {
        int count = 0;
        if (address != null) {
            count++;
        }

        if (serviceTypes != null && !serviceTypes.isEmpty()) {
            count++;
        }

        RangeGridLayoutHelper helper = new RangeGridLayoutHelper(1);
        int padding = (int) (DisplayUtil.dp2px(10) + 0.5f);
        helper.setMarginTop(padding);

        RangeGridLayoutHelper.GridRangeStyle style;
        if (address != null) {
            style = new RangeGridLayoutHelper.GridRangeStyle();
            style.setSpanCount(1);
            style.setBgColor(Color.WHITE);
            helper.addRangeStyle(0, 0, style);
        }

        if (serviceTypes != null && !serviceTypes.isEmpty()) {
            style = new RangeGridLayoutHelper.GridRangeStyle();
            style.setSpanCount(1);
            style.setBgColor(Color.WHITE);
            helper.addRangeStyle(count - 1, count - 1, style);
        }
        helper.setItemCount(count);


        ProductDetailAddressAndServiceAdapter adapter = new ProductDetailAddressAndServiceAdapter(helper);
        adapter.setUserAddress(address);
        adapter.setServiceTypes(serviceTypes);
        adapter.setListener(listener);
        return adapter;
    }

    @Override
    public DelegateAdapter.Adapter createImageAdapter(List<String> imgUrls) {
        // The item count is fixed at 1 whatever the list length, and the whole URL list goes to
        // one ServiceTypeAdapter row.
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setBgColor(Color.WHITE);
        int margin = (int) (DisplayUtil.dp2px(6) + 0.5f);
        helper.setMarginTop(margin);

        int horizontal = (int) (DisplayUtil.dp2px(12) + 0.5f);
        int vertical = (int) (DisplayUtil.dp2px(9) + 0.5f);
        helper.setPadding(horizontal, vertical, horizontal, vertical);
        helper.setItemCount(1);

        ServiceTypeAdapter adapter = new ServiceTypeAdapter(helper);
        adapter.setServiceTypes(imgUrls);
        return adapter;
    }

    /**
     * Returns null when products is null or empty, so callers must check before adding the
     * section.
     */
    public DelegateAdapter.Adapter createRecommendAdapter(boolean hasTitle, List<ProductSkuVO> products, RecommendParameter parameter, OnProductItemClickListener listener) {
        RecommendProductsAdapter adapter = null;
        if (products != null && !products.isEmpty()) {
            LayoutHelper helper = createLayoutHelper(hasTitle, products);
            adapter = new RecommendProductsAdapter(helper, hasTitle, products);
            adapter.setParameter(parameter);
            adapter.setOnProductItemClickListener(listener);
        }
        return adapter;
    }


    /**
     * With a title, the grid uses two columns. Row 0 has span count 1 and fills the width, and
     * rows 1 to count-1 use two columns with a 6dp gap and 12dp side margins. Example: 5 products
     * give 6 rows. Without a title, a plain two-column grid with the same gap and margins holds
     * exactly the products.
     */
    private LayoutHelper createLayoutHelper(boolean hasTitle, @NonNull List<ProductSkuVO> products) {
        LayoutHelper helper;
        if (hasTitle) {
            int count = products.size() + 1;
            RangeGridLayoutHelper rangeHelper = new RangeGridLayoutHelper(2);

            RangeGridLayoutHelper.GridRangeStyle style = new RangeGridLayoutHelper.GridRangeStyle();
            style.setSpanCount(1);
            rangeHelper.addRangeStyle(0, 0, style);

            style = new RangeGridLayoutHelper.GridRangeStyle();
            style.setSpanCount(2);
            int horizontal = (int) (DisplayUtil.dp2px(6) + 0.5f);
            style.setGap(horizontal);
            int left = (int) (DisplayUtil.dp2px(12) + 0.5f);
            style.setMargin(left, 0, left, 0);
            rangeHelper.addRangeStyle(1, count - 1, style);
            rangeHelper.setItemCount(count);
            helper = rangeHelper;
        } else {
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
            int horizontal = (int) (DisplayUtil.dp2px(6) + 0.5f);
            gridLayoutHelper.setGap(horizontal);
            int left = (int) (DisplayUtil.dp2px(12) + 0.5f);
            gridLayoutHelper.setMargin(left, 0, left, 0);
            gridLayoutHelper.setItemCount(products.size());
            helper = gridLayoutHelper;
        }
        return helper;
    }

    @Override
    public RequestCall createDefaultRequest() {
        RequestCall call = null;
        if (StringUtil.isNullOrEmpty(Util_V1_V2.getToken(mContext))) {
            if (mContext != null && mView != null) {
                mView.onShowToast(mContext.getResources().getString(R.string.servicerr_v2));
            }
        } else {
            RQDatas body = new RQDatas(mContext, Collections.singletonList(ApiConstants.AuditState.启用.state));
            call = ApiUtils.post(mContext, ApiUrls.获取收货地址列表.getUrl(mContext), body, addressCallback);
        }

        return call;
    }

    /**
     * Holds the last value set by handleCompositeResult or the timer; -1 before any countdown
     * state.
     */
    public int getActiveState() {
        return activeState;
    }

    /**
     * Can change between state reports, since every tick updates it.
     */
    public long getRemainTime() {
        return remainTime;
    }

    /**
     * One callback instance is shared by every createDefaultRequest call. A success is shown
     * through showAddress when a view is attached.
     */
    private YJPModelCallback<RSAddress> addressCallback = new YJPModelCallback<RSAddress>() {
        @Override
        public void success(RSBase result) {
            onAddressLoaded((RSAddress) result);
        }

        public void onAddressLoaded(RSAddress result) {
            if (mView != null) {
                mView.showAddress(result);
            }
        }

        @Override
        public void failed(int status, Exception e, RSBase result) {
            // A toast appears only when the view is attached and the response carries a description.
            if (mView != null && result != null && !StringUtil.isNullOrEmpty(result.desc)) {
                mView.onShowToast(result.desc);
            }
        }
    };
}
