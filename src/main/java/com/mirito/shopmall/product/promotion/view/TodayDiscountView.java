/*
 * Builds and updates the discount list screen for its activity. The constructor finds the views,
 * hides the cart bar for guests, and sets up a DelegateAdapter on a VirtualLayoutManager along
 * with a category popup. On its first call, showDiscountList stacks a banner, a sticky category
 * row and a product section. Later calls replace only the product data and drop any recommend
 * grids, while addRecommendSection and updateProducts add to the list below. Paging state is
 * passed back and forth with the activity through setPageInfo, stopLoading and a footer counter
 * that a main-looper Handler hides after a delay. Cart totals are read from the local database,
 * and promotion details are posted to a URL chosen by promotion type before being handed to the
 * activity.
 */
package com.mirito.shopmall.product.promotion.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.RangeGridLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rqbean.base.RequestParams;
import com.vellalix.common.rsbean.DiscountInfo;
import com.vellalix.common.rsbean.EventDetail;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseData;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.widgets.ListBottomSubTotalView;
import com.vellalix.common.widgets.LoadMoreRecyclerView;
import com.vellalix.main.presenter.YDatabaseManager;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.adapter.TodayDiscountBannerAdapter;
import com.mirito.shopmall.product.promotion.adapter.TodayDiscountProductAdapter;
import com.mirito.shopmall.product.promotion.adapter.TodayDiscountRecommendAdapter;
import com.mirito.shopmall.product.promotion.adapter.TodayDiscountTypeAdapter;
import com.mirito.shopmall.product.promotion.brandarea.adapter.BrandAreaCategoryAdapter;
import com.mirito.shopmall.product.promotion.response.TodayDiscountCategoryVO;
import com.mirito.shopmall.product.promotion.response.TodayDiscountTopPromotionVO;
import com.mirito.shopmall.product.promotion.ui.TodayDiscountActivity;
import com.mirito.shopmall.product.promotion.widget.MyPopupWindow;
import com.mirito.ydatabase.YDatabase;
import com.lantarix.util.Tools;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * View helper with no request logic of its own: the activity calls in to render data, and
 * setListeners must be called after construction because the constructor does not wire any clicks
 * or refresh callbacks.
 */
public class TodayDiscountView {
    private TodayDiscountActivity activity;
    public SwipeToLoadLayout swipeToLoadLayout;
    private LoadMoreRecyclerView recyclerView;
    public ListBottomSubTotalView bottomSubTotalView;
    private TextView floatingNumberView;
    private ImageView searchView;
    /**
     * Stays null until the first showDiscountList call; getSelectedCategory, isCategoryEmpty and
     * showCategoryPopup depend on it being set by then.
     */
    public TodayDiscountTypeAdapter typeAdapter;
    /**
     * A null value here is how showDiscountList tells the first load from a refresh, and
     * updateProducts ignores new pages while it is null.
     */
    public TodayDiscountProductAdapter productAdapter;
    private DelegateAdapter delegateAdapter;
    private YDatabaseManager databaseManager;
    private static final int MSG_HIDE_FOOTER = 1;
    /**
     * Bound to the main looper, so the delayed footer hide always runs on the UI thread, whichever
     * thread called delayHideFooter.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HIDE_FOOTER) {
                setFooterVisible(false);
            }
        }
    };

    /**
     * loginType is compared with the guest login type to decide whether the cart subtotal bar is
     * shown at all.
     */
    public TodayDiscountView(TodayDiscountActivity todayDiscountActivity, int loginType) {
        this.activity = todayDiscountActivity;
        todayDiscountActivity.init("今日优惠");
        setTitleLineVisible(false);

        // 搜索按钮
        searchView = todayDiscountActivity.findViewById(R.id.iv_search);

        // 上拉加载下拉刷新控件
        swipeToLoadLayout = todayDiscountActivity.findViewById(R.id.swipeToLoadLayout);
        // 展示商品的列表
        recyclerView = todayDiscountActivity.findViewById(R.id.swipe_target);
        // 购物车合计View
        bottomSubTotalView = todayDiscountActivity.findViewById(R.id.view_bottom_subtotal);
        // 滚动条显示文字
        floatingNumberView = todayDiscountActivity.findViewById(R.id.tv_footer_floating_number);

        // 去除小计那一行的优惠信息
        bottomSubTotalView.setSubtotalDiscounts(false);
        // 游客
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            // For guests the list's bottom margin, which leaves room for the cart bar, is set to
            // zero so the list fills that space; the bar is hidden only when the params are
            // MarginLayoutParams.
            ViewGroup.LayoutParams layoutParams = swipeToLoadLayout.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                params.bottomMargin = 0;
                bottomSubTotalView.setVisibility(View.GONE);
            }
        }

        // The loaded-count footer starts hidden and appears only when setFooterVisible(true) is
        // called.
        setFooterVisible(false);

        // Used by updateCartSummary to write changed item counts before totals are read back.
        databaseManager = new YDatabaseManager(activity);

        // setupDelegateAdapter also assigns the field itself; the assignment here stores the same
        // instance.
        delegateAdapter = setupDelegateAdapter();// 初始化adapter

        // The popup content is inflated once here and reused; a new PopupWindow is built around it
        // on each showCategoryPopup.
        initCategoryPopup();
    }

    /**
     * Shares one recycled-view pool with caps per view type (types 1 to 6) and attaches a
     * VirtualLayoutManager and an empty DelegateAdapter that showDiscountList fills later.
     */
    private DelegateAdapter setupDelegateAdapter() {
        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(1, 1);
        viewPool.setMaxRecycledViews(2, 1);
        viewPool.setMaxRecycledViews(3, 10);
        viewPool.setMaxRecycledViews(4, 10);
        viewPool.setMaxRecycledViews(5, 1);
        viewPool.setMaxRecycledViews(6, 20);
        VirtualLayoutManager layoutManager =
                new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        return delegateAdapter;
    }

    /**
     * 列表数据展示
     */
    public void showDiscountList(List<TodayDiscountCategoryVO> categories, List<TodayDiscountTopPromotionVO> datas,
                                 List<ProductSkuVO> productSkuVOS, int loginType,
                                 TodayDiscountProductAdapter.OnTodayDiscountClickListener listener) {

        // 首次加载的时候，进行 Adapter 初始化
        // 先移除之前添加的推荐 Adapter
        int count = delegateAdapter.getAdaptersCount();
        // Recommend adapters are collected first and removed in one call after the loop, so
        // removing them does not shift the indices still being walked by findAdapterByIndex.
        List<DelegateAdapter.Adapter> recommendAdapters = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            DelegateAdapter.Adapter adapter = delegateAdapter.findAdapterByIndex(i);
            if (adapter instanceof TodayDiscountRecommendAdapter) {
                recommendAdapters.add(adapter);
            }
        }
        delegateAdapter.removeAdapters(recommendAdapters);
        // On a refresh only the products change; the banner and category sections keep the data
        // they were built with, and the new categories and datas arguments are not applied.
        if (productAdapter != null) {
            productAdapter.setProducts(productSkuVOS);
            productAdapter.notifyDataSetChanged();
        } else {
            // banner
            LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
            // The banner takes one row when there is promotion data and zero rows otherwise, so an
            // empty or null list leaves no gap.
            layoutHelper.setItemCount(datas != null && datas.size() > 0 ? 1 : 0);
            TodayDiscountBannerAdapter bannerAdapter = new TodayDiscountBannerAdapter(layoutHelper);
            bannerAdapter.setOnTodayDiscountClickListener(listener);
            bannerAdapter.setBanners(datas);

            delegateAdapter.addAdapter(bannerAdapter);

            // type category
            StickyLayoutHelper stickyLayoutHelper = new StickyLayoutHelper();
            // Sticking at the start pins the category row to the top once the banner scrolls away;
            // the white background stops products showing through it.
            stickyLayoutHelper.setStickyStart(true);
            stickyLayoutHelper.setItemCount(1);
            stickyLayoutHelper.setBgColor(Color.WHITE);
            typeAdapter = new TodayDiscountTypeAdapter(stickyLayoutHelper);
            typeAdapter.setCategories(categories);
            typeAdapter.setOnTodayDiscountClickListener(listener);
            delegateAdapter.addAdapter(typeAdapter);

            // The activity gets the initially selected category before the product adapter is
            // built, and the product adapter is given the same category.
            activity.setCategory(typeAdapter.getSelectedCategory());

            LinearLayoutHelper productLayoutHelper = new LinearLayoutHelper();
            productLayoutHelper.setItemCount(1);
            productAdapter = new TodayDiscountProductAdapter(productLayoutHelper);
            productAdapter.setProducts(productSkuVOS);
            productAdapter.setOnTodayDiscountClickListener(listener);
            productAdapter.setLoginType(loginType);
            productAdapter.setUserState(SPStorage.getUserState());
            productAdapter.setCategory(typeAdapter.getSelectedCategory());
            delegateAdapter.addAdapter(productAdapter);

            // Refreshes the whole delegate so the three newly added sections are laid out
            // together.
            delegateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 商品数据展示
     */
    public void updateProducts(List<ProductSkuVO> productSkuVOS) {

        // Appends rather than replaces, so each loaded page adds to the list; this is a no-op
        // before the first showDiscountList.
        if (productAdapter != null) {
            productAdapter.appendProducts(productSkuVOS);
            productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a new two-column recommend grid after all current sections and does nothing for a
     * null or empty list; these grids stay until the next showDiscountList removes them.
     */
    public void addRecommendSection(ArrayList<ProductSkuVO> productSkuVOS, int loginType,
                                    TodayDiscountProductAdapter.OnTodayDiscountClickListener listener,
                                    boolean hasHeader) {
        if (productSkuVOS != null && productSkuVOS.size() > 0) {
            RangeGridLayoutHelper layoutHelper = new RangeGridLayoutHelper(2);
            int itemCount = productSkuVOS.size();
            // 推荐网格区域的结束位置及条目数: the header row (first page only), the products and a
            // filler cell after an odd count
            int headerCount = hasHeader ? 1 : 0;
            // Example: with a header and 5 products, headerCount 1 gives rangeEnd 1 + 5 + 1 = 7;
            // without a header and with 4 products it is 0 + 4 + 0 = 4.
            int rangeEnd = headerCount + itemCount + itemCount % 2;

            RangeGridLayoutHelper.GridRangeStyle headerStyle = new RangeGridLayoutHelper.GridRangeStyle();
            headerStyle.setSpanCount(1);
            // The header row spans one column; the items after it, up to rangeEnd, use two
            // columns with spacing and side margins.
            if (hasHeader) {
                // Range 0 to 0 covers only the header row, giving it the full width of a single
                // column.
                layoutHelper.addRangeStyle(0, 0, headerStyle);
            }

            RangeGridLayoutHelper.GridRangeStyle productStyle = new RangeGridLayoutHelper.GridRangeStyle();
            productStyle.setSpanCount(2);
            // Adding 0.5 before the int cast rounds the pixel values to the nearest whole pixel
            // instead of truncating them.
            int spacing = (int) (DisplayUtil.dp2px(6) + 0.5f);
            int padding = (int) (DisplayUtil.dp2px(12) + 0.5f);
            productStyle.setGap(spacing);
            productStyle.setVGap(spacing);
            productStyle.setHGap(spacing);
            productStyle.setMarginLeft(padding);
            productStyle.setMarginRight(padding);
            // With auto-expand off, a lone last cell keeps its half width instead of stretching
            // across both columns.
            productStyle.setAutoExpand(false);
            layoutHelper.addRangeStyle(headerCount, rangeEnd, productStyle);

            // The item count includes the header row and the filler cell, so it matches the
            // rangeEnd computed above.
            layoutHelper.setItemCount(rangeEnd);

            TodayDiscountRecommendAdapter todayDiscountRecommendAdapter =
                    new TodayDiscountRecommendAdapter(layoutHelper, hasHeader);
            todayDiscountRecommendAdapter.setLoginType(loginType);
            todayDiscountRecommendAdapter.setOnTodayDiscountClickListener(listener);
            todayDiscountRecommendAdapter.setProducts(productSkuVOS);
            delegateAdapter.addAdapter(todayDiscountRecommendAdapter);
        }
    }

    public void setListeners(TodayDiscountActivity todayDiscountActivity) {
        searchView.setOnClickListener(todayDiscountActivity);
        swipeToLoadLayout.setOnRefreshListener(todayDiscountActivity);
        swipeToLoadLayout.setOnLoadMoreListener(todayDiscountActivity);
        // Reaching the last item turns swipe load-more off before asking the activity for the next
        // page, so the swipe layout cannot start a second load at the same time; setPageInfo or
        // stopLoading turns it back on.
        recyclerView.setOnLastLoadMoreListener(new LoadMoreRecyclerView.OnLastLoadMoreListener() {
            @Override
            public void onLastLoadMore() {
                // 滚动到最后位置的时候，回调
                if (activity != null && activity instanceof TodayDiscountActivity) {
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                    activity.onLoadMore();
                }
            }
        });
        bottomSubTotalView.setShopCartClickListener(todayDiscountActivity);
    }

    public LoadMoreRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Returns null when the category adapter does not exist yet or holds no items.
     */
    public TodayDiscountCategoryVO getSelectedCategory() {
        if (typeAdapter != null && typeAdapter.getItemCount() > 0) {
            return typeAdapter.getSelectedCategory();
        }
        return null;
    }

    /**
     * Returns the next page to request. Example: totalPage 3 and page 2 keep load-more on and
     * return 3; page 4 of 3 turns load-more off and returns 4 unchanged. If the views are missing,
     * the page comes back as passed in.
     */
    public int setPageInfo(int totalPage, int page, int pageSize) {
        if (activity != null) {
            activity.setNoDataViewVisible(false);
        }

        if (swipeToLoadLayout != null && recyclerView != null) {
            // 加载更多时会把 LoadMore 置为不可用，这里恢复
            swipeToLoadLayout.setLoadMoreEnabled(true);
            recyclerView.setPageSize(pageSize);
            recyclerView.setCanLoadMore(page <= totalPage);
            page = page > totalPage ? page : page + 1;
        }
        return page;
    }

    /**
     * 标题分割线是否可见
     */
    private void setTitleLineVisible(boolean isVisible) {
        // Each link of the title-line chain is null-checked, so this is safe to call before the
        // title model exists.
        if (activity != null && activity.baseViewModel != null && activity.baseViewModel.title_bottom_line != null) {
            activity.baseViewModel.title_bottom_line.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Saves the changed item count first so the totals read next include it; a null item only
     * refreshes the bar.
     */
    public void updateCartSummary(ProductSkuVO productSkuVO) {
        if (productSkuVO != null) {
            databaseManager.updateCount(productSkuVO);
        }
        try {
            double totalPrice = 0d;
            int totalCount = 0;
            // Element 0 is read as the subtotal price and element 1 as the item quantity.
            String[] nums = YDatabase.getInstance().getSubtotalAndQuantity(null);
            String price = nums[0];
            String count = nums[1];
            // A value that fails to parse leaves both totals at zero while the bar is still
            // updated; failures outside this block leave the bar untouched.
            try {
                totalPrice = Double.parseDouble(price);
                totalCount = Integer.parseInt(count);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The currency symbol is prefixed to the formatted total.
            String priceText = StringUtil.getCurrencySymbol() + Tools.formatDouble(totalPrice);
            bottomSubTotalView.setSubTotalPrice(priceText);
            String cartText = "去购物车(" + totalCount + ")";
            bottomSubTotalView.setShopCartText(cartText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isCategoryEmpty(int pageIndex) {
        // Since && binds tighter than ||, this is true whenever typeAdapter is null; otherwise it
        // is true only when there are no categories and pageIndex is 1. For example, an empty
        // adapter with pageIndex 2 gives false.
        return typeAdapter == null || typeAdapter.getItemCount() <= 0 && pageIndex == 1;
    }

    /**
     * Turns the screen into the empty state: the title line is shown, the cart bar is hidden, the
     * activity's no-data view is shown with its message and image, and that view is restyled
     * below.
     */
    public void showEmptyView() {
        setTitleLineVisible(true);
        bottomSubTotalView.setVisibility(View.GONE);
        if (activity != null) {
            activity.setNoDataViewShow(2, "今天暂无优惠活动，明天再来哟",
                    R.drawable.promotion_ic_today_discount_empty);
        }
        if (activity.baseViewModel != null) {
            activity.baseViewModel.viewNoData.setBackgroundColor(ContextCompat.getColor(activity, R.color.mainbg_v2));
        }
        adjustEmptyImage();
        adjustEmptyText();
        adjustEmptyButton();
    }

    /**
     * Resizes the no-data image to 60dp square when its params support margins.
     */
    private void adjustEmptyImage() {
        if (activity != null && activity.baseViewModel != null) {
            ViewGroup.MarginLayoutParams params = getMarginParams(activity.baseViewModel.iv_nodata);
            if (params != null) {
                params.width = (int) DisplayUtil.dp2px(60);
                params.height = (int) DisplayUtil.dp2px(60);
            }
        }
    }

    /**
     * Restyles the no-data text color and size and moves it 21dp below the image.
     */
    private void adjustEmptyText() {
        if (activity != null && activity.baseViewModel != null) {
            activity.baseViewModel.tv_nodata.setTextColor(ContextCompat.getColor(activity, R.color.text_gray5));
            activity.baseViewModel.tv_nodata.setTextSize(15);
            ViewGroup.MarginLayoutParams params = getMarginParams(activity.baseViewModel.tv_nodata);
            if (params != null) {
                params.topMargin = (int) DisplayUtil.dp2px(21);
            }
        }
    }

    /**
     * Gives the no-data button a gray outlined background and a 95x35dp size placed 34dp below the
     * text.
     */
    private void adjustEmptyButton() {
        if (activity != null && activity.baseViewModel != null) {
            activity.baseViewModel.btn_nodata.setTextSize(15);
            activity.baseViewModel.btn_nodata.setBackgroundResource(R.drawable.promotion_shape_bg_transparent_stroke_gray_con_3dp);
            ViewGroup.MarginLayoutParams params = getMarginParams(activity.baseViewModel.btn_nodata);
            if (params != null) {
                params.topMargin = (int) DisplayUtil.dp2px(34);
                params.width = (int) DisplayUtil.dp2px(95);
                params.height = (int) DisplayUtil.dp2px(35);
            }
        }
    }

    /**
     * Returns null for views whose layout params carry no margins, so callers skip the size and
     * margin changes for them.
     */
    private ViewGroup.MarginLayoutParams getMarginParams(View view) {
        ViewGroup.MarginLayoutParams params = null;
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        }
        return params;
    }

    /**
     * Ends both refresh and load-more animations and turns load-more back on after onLastLoadMore
     * disabled it.
     */
    public void stopLoading() {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setLoadMoreEnabled(true);
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * Picks the detail endpoint from the item's promotion type and posts its promotion id; when
     * the URL does not start with http, nothing is requested and no dialog is shown.
     */
    public void loadPromotionDetail(final ProductSkuVO productSkuVO) {
        String baseUrl = getPromotionUrl(productSkuVO.discountInfo.attendPromotionType);
        if (baseUrl.startsWith("http")) {
            // The progress dialog is shown before the post and hidden in the before callback.
            activity.setProgersssDialogVisible(true);
            DiscountInfo discountInfo = productSkuVO.discountInfo;
            RequestParams params = new RequestParams(activity, discountInfo.attendPromotionId);
            ApiUtils.post(activity, baseUrl, params, new BaseModelCallback<RSBaseData<EventDetail>>() {

                @Override
                public void success(RSBase rsBase) {
                    // The response is cast to the event-detail wrapper; the activity opens the
                    // product detail only when data is present.
                    RSBaseData<EventDetail> baseData = (RSBaseData) rsBase;
                    onEventDetailLoaded(baseData);
                }

                @Override
                public void before(Request request) {
                    if (activity != null) {
                        activity.setProgersssDialogVisible(false);
                    }
                }

                public void onEventDetailLoaded(RSBaseData<EventDetail> rsBaseData) {
                    if (rsBaseData.data != null && activity != null) {
                        activity.openProductDetail(rsBaseData.data, productSkuVO);
                    }
                }
            });
        }
    }

    /**
     * Maps the three matched promotion types to their detail URLs; any other type falls back to
     * the URL in the last branch.
     */
    private String getPromotionUrl(int type) {
        String url = "";
        if (type == ApiConstants.PromotionType.凑单活动.type) {
            url = ApiUrls.获取凑单活动详情.getUrl(activity);
        } else if (type == ApiConstants.PromotionType.打折促销.type) {
            url = ApiUrls.获取打折促销活动详情.getUrl(activity);
        } else if (type == ApiConstants.PromotionType.限时惠.type) {
            url = ApiUrls.获取限时惠活动详情.getUrl(activity);
        } else {
            url = ApiUrls.获取产品精选活动详情.getUrl(activity);
        }
        return url;
    }

    /**
     * Shows a loaded-count text in the floating footer, for example 20 loaded out of 57 in total.
     */
    public void setLoadedCount(int loadCount, int totalCount) {
        if (floatingNumberView != null) {
            String countText = "已加载" + loadCount + "条，共" + totalCount + "条";
            floatingNumberView.setText(countText);
        }
    }

    public void setFooterVisible(boolean isVisible) {
        if (floatingNumberView != null) {
            floatingNumberView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Queues a hide of the footer after delayTime ms; cancelHideFooter drops a pending hide so the
     * footer stays up.
     */
    public void delayHideFooter(long delayTime) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_HIDE_FOOTER, delayTime);
        }
    }

    public void cancelHideFooter() {
        if (handler != null) {
            handler.removeMessages(MSG_HIDE_FOOTER);
        }
    }

    private RecyclerView categoryRecyclerView;
    private BrandAreaCategoryAdapter categoryAdapter;

    /**
     * Sets up the popup's category grid at four columns per row.
     */
    private void initCategoryPopup() {
        popupView = View.inflate(activity, R.layout.promotion_brandarea_layout_popupwindow, null);
        categoryAdapter = new BrandAreaCategoryAdapter(activity);
        categoryRecyclerView = popupView.findViewById(R.id.lv_category);
        categoryRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        categoryRecyclerView.setAdapter(categoryAdapter);
        // The no-op listener makes the category list consume its own taps, so only taps on the
        // rest of the outer layout reach the dismissing listener below.
        popupView.findViewById(R.id.lv_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        popupView.findViewById(R.id.ly_popupwindow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
    }

    private MyPopupWindow popupWindow;
    private View popupView;

    /**
     * Skips dismissal while the activity is finishing, so the window is not touched during
     * teardown.
     */
    public void dismissPopup() {
        if (activity != null && !activity.isFinishing() && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Needs typeAdapter, which means showDiscountList must have run; the grid is refilled from its
     * groups and selected index on every show. The arrow points up while the popup is open and is
     * reset to down on dismiss.
     */
    public void showCategoryPopup(final ImageView arrowView, View view) {
        int height = calculatePopupHeight(view);
        popupWindow = new MyPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, height, false);
        // A background drawable plus focusable lets outside taps and the back key dismiss the
        // window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowView.setImageResource(R.drawable.ic2_arrow_down);
            }
        });

        categoryAdapter.setCategories(typeAdapter.getCategoryGroups(), typeAdapter.getSelectedIndex());
        categoryAdapter.notifyDataSetChanged();
        arrowView.setImageResource(R.drawable.ic2_arrow_up);
        popupWindow.showAsDropDown(view);
    }

    /**
     * On versions above M, the height runs from the anchor's bottom edge to the screen bottom.
     * Example: 1920px display plus 60px status bar, anchor top 300 and height 150 gives 1530.
     * Older versions use MATCH_PARENT.
     */
    private int calculatePopupHeight(View view) {
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            height = DisplayUtil.getHeightPixels(activity) + getStatusBarHeight(activity) - location[1]
                    - view.getHeight();
        }
        return height;
    }

    /**
     * Reads the system status bar height dimension and returns 0 when the resource is missing or
     * the lookup throws.
     */
    public int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception | Error e) {
        }
        return statusBarHeight;
    }
}
