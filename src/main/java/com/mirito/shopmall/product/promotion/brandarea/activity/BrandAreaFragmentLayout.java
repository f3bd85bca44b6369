/*
 * Builds and drives the list inside BrandAreaFragment: a swipe layout for refresh and load more
 * around a vlayout RecyclerView that holds one BrandAreaAdapter. showPromotions turns each
 * promotion into a title row and a product row and keeps pairCount, the running number of
 * promotions. The scroll listener uses pairCount to show a short-lived position counter. Item
 * clicks come back through onItemClick. It sends 组合产品 promotions to the combined-product detail
 * screen, 订单满减 and 订单满赠 types to the full-reduce list, and all other types to the promotion detail
 * page.
 */
package com.mirito.shopmall.product.promotion.brandarea.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.zenderix.router.ZenderixRouter;
import com.vellalix.RouterRules;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.common.widgets.LoadMoreRecyclerView;
import com.vellalix.productnew.model.CombineDetailDatas;
import com.vellalix.productnew.model.PromotionDetailDatas;
import com.alvovo.tools.utils.GsonTools;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.brandarea.adapter.BaseAdapter;
import com.mirito.shopmall.product.promotion.brandarea.adapter.BrandAreaAdapter;
import com.mirito.shopmall.product.promotion.brandarea.bean.Promotion;
import com.mirito.shopmall.product.promotion.ui.CombineProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class BrandAreaFragmentLayout implements BrandAreaAdapter.BrandAreaItemListener {

    public SwipeToLoadLayout swipeLayout;
    public LoadMoreRecyclerView recyclerView;
    public BrandAreaAdapter adapter;
    private Activity activity;
    /**
     * Number of promotions loaded so far, equal to the row count divided by two; the scroll
     * counter's total.
     */
    private int pairCount;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable hideScrollNumRunnable = new Runnable() {
        @Override
        public void run() {
            scrollNumView.setVisibility(View.GONE);
        }
    };
    private TextView scrollNumView;
    private boolean bigImageMode;

    public BrandAreaFragmentLayout(Activity activity, View layout, boolean isBrandArea) {
        this.activity = activity;
        // Brand-area mode turns on big image mode, which also sets the row margin.
        this.bigImageMode = isBrandArea;
        swipeLayout = layout.findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(true);
        // recyclerView must be set before createDelegateAdapter, which attaches the layout manager
        // and adapter to it.
        recyclerView = layout.findViewById(R.id.swipe_target);
        DelegateAdapter delegateAdapter = createDelegateAdapter();
        delegateAdapter.addAdapter(createAdapter());
        scrollNumView = layout.findViewById(R.id.tvScrollNum);
        recyclerView.setPageSize(BrandAreaFragment.PAGE_SIZE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Other layout managers get no counter.
                if (layoutManager instanceof LinearLayoutManager) {
                    // Rows come in pairs, so rounding the visible row count up to pairs gives the
                    // number of the promotion at the last visible row: last position 4 gives 5
                    // rows and promotion 3, and last position 5 gives 6 rows and also 3.
                    int itemCount = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() + 1;
                    int pageNum = itemCount % 2 == 0 ? itemCount / 2 : itemCount / 2 + 1;
                    // Nothing shows before any promotions are loaded or past the known total.
                    if (pageNum <= pairCount && pairCount > 0) {
                        showScrollNum(pageNum, pairCount);
                    }
                }
            }
        });
    }

    /**
     * The fragment handles both gestures, so its onRefresh and onLoadMore run when the swipe
     * layout reports them.
     */
    public void setFragmentListeners(BrandAreaFragment activity) {
        swipeLayout.setOnLoadMoreListener(activity);
        swipeLayout.setOnRefreshListener(activity);
    }

    private DelegateAdapter createDelegateAdapter() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        return delegateAdapter;
    }

    private BaseAdapter createAdapter() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper(0);
        // The 0.5 rounds the pixel size to the nearest whole number before truncating: 16.4 px
        // becomes 16, and 16.6 px becomes 17.
        layoutHelper.setMarginTop((int) (DisplayUtil.dp2px(bigImageMode ? 8.0F : 6.0F) + 0.5F));
        adapter = new BrandAreaAdapter(activity, layoutHelper, bigImageMode);
        adapter.setItemListener(this);
        return adapter;
    }

    public void showPromotions(List<Promotion> promotions, boolean refresh) {
        // Each non-null promotion becomes two rows, the title then the single-product row in big
        // image mode or the item row; null entries are skipped.
        List<Promotion> list = new ArrayList<>();
        for (int i = 0; i < promotions.size(); i++) {
            if (promotions.get(i) != null) {
                Promotion titleRow = new Promotion(promotions.get(i), BrandAreaAdapter.TYPE_TITLE);
                list.add(titleRow);
                // The row type follows the title row's own mode, not this layout's field.
                Promotion productRow = new Promotion(promotions.get(i), titleRow.isBigImageMode() ? BrandAreaAdapter.TYPE_PRODUCT_SINGLE : BrandAreaAdapter.TYPE_ITEM);
                list.add(productRow);
            }
        }
        // The list holds exactly two rows per promotion; a later page adds its count to the
        // pages before it.
        pairCount = refresh ? list.size() / 2 : pairCount + list.size() / 2;
        adapter.updatePromotions(list, refresh);
        // Redraws the whole list after each update.
        adapter.notifyDataSetChanged();
    }

    public void stopRefreshing() {
        // Clears both indicators and re-enables load more, whichever gesture started the request.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        swipeLayout.setLoadMoreEnabled(true);
    }

    public void showScrollNum(int curNum, int sum) {
        scrollNumView.setVisibility(View.VISIBLE);
        scrollNumView.setText(activity.getString(R.string.footer_text_v2, String.valueOf(curNum), String.valueOf(sum)));
        // Each call cancels the pending hide and posts a new one, so the counter disappears 500 ms
        // after the last scroll event.
        handler.removeCallbacks(hideScrollNumRunnable);
        handler.postDelayed(hideScrollNumRunnable, 500);
    }

    @Override
    public void onItemClick(Promotion promotion) {
        // A null promotion or activity makes the click a no-op.
        if (promotion == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        /**
         * 组合产品的活动需要跳转到组合产品详情界面
         */
        if (promotion.promotionType == ApiConstants.PromotionType.组合产品.type) {
            startCombineDetail(promotion.activityId);
        } else {
            PromotionDetailDatas datas = new PromotionDetailDatas.Builder().mEventId(promotion.activityId).mPromotionType(promotion.promotionType).build();
            if (promotion.promotionType == ApiConstants.PromotionType.订单满减.type || promotion.promotionType == ApiConstants.PromotionType.订单满赠.type) {
                // The router path is filled in with the promotion type and then the activity id,
                // in that order.
                String url = String.format(RouterRules.CI_START_FULL_REDUCE_PRODUCT_LIST_NEW_ACTIVITY_TEST, promotion.promotionType, promotion.activityId);
                ZenderixRouter.getClient(activity).build(url).navigate();
            } else {
                // Other types pass the detail data as UTF-8 JSON inside the route.
                ZenderixRouter.getClient(activity).build(String.format(RouterRules.CI_START_PROMOTION_DETAIL_ACTIVITY, ShopCartStringUtil.getUTF8Json(datas))).navigate();
            }
        }
    }

    private void startCombineDetail(String promotionId) {
        // A null or empty id means no screen opens.
        if (!StringUtil.isNullOrEmpty(promotionId)) {
            CombineDetailDatas combineDetailDatas = new CombineDetailDatas.Builder().mPromotionId(promotionId).build();
            Intent intent = new Intent(activity, CombineProductDetailActivity.class);
            // The combined-product screen gets its parameters as a JSON string under params_datas.
            intent.putExtra("params_datas", GsonTools.toJson(combineDetailDatas));
            activity.startActivity(intent);
        }
    }
}
