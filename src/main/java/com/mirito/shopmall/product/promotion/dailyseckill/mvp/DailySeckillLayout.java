/*
 * Wires up the views of a time-limited promotion screen owned by DailySeckillActivity. These are a
 * two-column product grid with pull-to-refresh and load-more, a row of time slots, a row of
 * sessions for the chosen slot, a countdown strip, a cart subtotal bar, and a dropdown popup that
 * lists the sessions. The activity fetches data and passes it back through setSeckillData, which
 * picks the selected slot and session, lays out both rows, starts the countdown and hands
 * promotion products to the adapter. setProductList then adds further products and decides whether
 * more can load. Paging state in totalPages, totalCount and initialLoad is shared by
 * setSeckillData, setProductList and loadNextPage. The constructor looks up views on the activity,
 * so the activity's content view must already be set; bindRefreshListeners is called separately to
 * register the activity as refresh and load-more listener.
 */
package com.mirito.shopmall.product.promotion.dailyseckill.mvp;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.rsbean.TimelimitPromotionRO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.tools.ShopCartUtil;
import com.vellalix.common.widgets.ListBottomSubTotalView;
import com.vellalix.common.widgets.LoadMoreRecyclerView;
import com.vellalix.common.widgets.TimeCountDownTextView;
import com.vellalix.coupons.CouponTipsUtil;
import com.vellalix.main.presenter.YDatabaseManager;
import com.vellalix.productnew.adapter.viewholder.RecommndItemDecoration;
import com.vellalix.productnew.interfaces.OnBatchAddClickListener;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.brandarea.adapter.BrandAreaCategoryAdapter;
import com.mirito.shopmall.product.promotion.brandarea.bean.CategoryGroup;
import com.mirito.shopmall.product.promotion.dailyseckill.DailySeckillActivity;
import com.mirito.shopmall.product.promotion.dailyseckill.DailySeckillArgUtils;
import com.mirito.shopmall.product.promotion.dailyseckill.adapter.DailySeckillAdapter;
import com.mirito.shopmall.product.promotion.dailyseckill.adapter.DailySeckillTimeAdapter;
import com.mirito.shopmall.product.promotion.dailyseckill.adapter.DailySeckillTypeAdapter;
import com.mirito.shopmall.product.promotion.dailyseckill.bean.DailySeckillVO;
import com.mirito.shopmall.product.promotion.dailyseckill.bean.PromotionSummary;
import com.mirito.shopmall.product.promotion.dailyseckill.bean.RSDailySeckill;
import com.mirito.shopmall.product.promotion.utils.SPStoragePromotion;
import com.mirito.ydatabase.YDatabase;
import com.lantarix.util.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as click listener for the cart button, the guide image and the "more" strip, as
 * quantity-change listener for the product adapter (which receives this in the constructor), and
 * as the selection listener for the popup's category adapter.
 */
public class DailySeckillLayout implements View.OnClickListener, OnBatchAddClickListener, BrandAreaCategoryAdapter.CategoryOnChangeListener {

    private DailySeckillActivity activity;

    private LoadMoreRecyclerView productList;

    public DailySeckillAdapter productAdapter;

    public View topLayout;

    public SwipeToLoadLayout swipeLayout;

    public RecyclerView timeRecycler;

    public DailySeckillTimeAdapter timeAdapter;

    private RecyclerView typeRecycler;

    public DailySeckillTypeAdapter typeAdapter;

    private View timeLayout;

    private TextView timeText;

    private CountdownView countdownView;

    private ListBottomSubTotalView bottomSubTotal;

    private YDatabase database;

    private View guideImage;

    private YDatabaseManager databaseManager;

    private PopupWindow popupWindow;
    private View popupView;
    private ImageView moreArrow;
    private View moreLayout;

    /**
     * True after setSeckillData and false once setProductList has run; loadNextPage passes it to
     * activity.loadProducts.
     */
    private boolean initialLoad = true;

    /**
     * Page count from the last non-null result, zero until one arrives; loadNextPage compares the
     * activity's current page against it.
     */
    private int totalPages;

    /**
     * Product total from the last result, shown as the second number in the scroll position label.
     */
    private int totalCount;

    private TextView scrollNumText;

    /**
     * True whenever the list is dragging or settling, false only when idle.
     */
    private boolean scrolling;

    /**
     * Bound to the main looper, so hideScrollNumTask runs on the UI thread and may touch views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted 500 ms after each position update; showScrollNumber cancels the pending copy first,
     * so the label disappears only half a second after the last update.
     */
    private Runnable hideScrollNumTask = new Runnable() {
        @Override
        public void run() {
            scrollNumText.setVisibility(View.GONE);
        }
    };

    private RecyclerView categoryList;

    private BrandAreaCategoryAdapter categoryAdapter;

    private View dividerLine;

    public DailySeckillLayout(DailySeckillActivity activity) {
        this.activity = activity;
        database = YDatabase.getInstance();
        databaseManager = new YDatabaseManager(this.activity);

        scrollNumText = activity.findViewById(R.id.tvScrollNum);
        topLayout = activity.findViewById(R.id.layout_top);

        productList = activity.findViewById(R.id.swipe_target);
        swipeLayout = activity.findViewById(R.id.swipeToLoadLayout);
        productAdapter = new DailySeckillAdapter(activity, this);
        // Two product columns; the item decoration below receives this same manager.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        gridLayoutManager.setRecycleChildrenOnDetach(true);
        productList.setLayoutManager(gridLayoutManager);
        productList.addItemDecoration(new RecommndItemDecoration(gridLayoutManager, this.activity));
        productList.setAdapter(productAdapter);
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(true);
        // Page size 20 matches the threshold setProductList uses to decide whether another page
        // can follow.
        productList.setPageSize(20);
        productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any state other than idle counts as scrolling, so the keyboard is hidden as soon
                // as a drag starts.
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                if (scrolling) {
                    activity.hideInputWindow();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so this branch runs for the grid
                // set above; another manager type would skip the position label.
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    updateFooter(productAdapter, lastVisibleItemPosition);
                }
            }
        });

        // 时间项
        timeRecycler = activity.findViewById(R.id.recycler_view_time);
        timeAdapter = new DailySeckillTimeAdapter(activity);
        timeRecycler.setAdapter(timeAdapter);

        // 场次项
        typeRecycler = activity.findViewById(R.id.recycler_view_type);
        typeAdapter = new DailySeckillTypeAdapter(activity);
        typeRecycler.setAdapter(typeAdapter);

        // 限时抢序列时间
        timeLayout = activity.findViewById(R.id.layout_time);
        timeText = activity.findViewById(R.id.tv_time);
        countdownView = activity.findViewById(R.id.tv_count_down);

        // 底部
        bottomSubTotal = activity.findViewById(R.id.view_bottom_subtotal);
        bottomSubTotal.setShopCartClickListener(this);
        bottomSubTotal.setSubtotalDiscounts(false);

        // 限时抢新手引导图
        guideImage = activity.findViewById(R.id.image_guide);
        guideImage.setOnClickListener(this);

        dividerLine = activity.findViewById(R.id.line);

        moreArrow = activity.findViewById(R.id.img_more);
        moreLayout = activity.findViewById(R.id.layout_more);
        moreLayout.setOnClickListener(this);

        // Fills the subtotal bar from the local cart database before any server data arrives.
        refreshBottomBar();

        // Only the popup content is built here; the PopupWindow itself is created on first use in
        // showCategoryPopup.
        initPopup();
    }

    /**
     * Shows the last visible adapter position plus one when that row is a product item, e.g. index
     * 9 with totalCount 120 gives 10 and 120. Any other row type hides the label at once.
     */
    public void updateFooter(DailySeckillAdapter adapter, int position) {
        if (adapter.getItemViewType(position) == DailySeckillAdapter.ItemViewType.秒杀产品.viewType) {
            // 非头部，显示当前位置
            showScrollNumber(position + 1, totalCount);
        } else {
            scrollNumText.setVisibility(View.GONE);
        }
    }

    /**
     * Formats the footer_text_v2 template with two integers, makes the label visible and restarts
     * the 500 ms hide timer.
     */
    public void showScrollNumber(int position, int totalCount) {
        scrollNumText.setVisibility(View.VISIBLE);
        String format = String.format(getString(R.string.footer_text_v2), position, totalCount);
        scrollNumText.setText(format);
        handler.removeCallbacks(hideScrollNumTask);
        handler.postDelayed(hideScrollNumTask, 500);
    }

    private String getString(int resId) {
        return activity.getResources().getString(resId);
    }

    /**
     * Kept out of the constructor; it passes the activity itself as refresh, load-more and
     * last-page listener.
     */
    public void bindRefreshListeners() {
        swipeLayout.setOnRefreshListener(activity);
        swipeLayout.setOnLoadMoreListener(activity);
        productList.setOnLastLoadMoreListener(activity);
    }

    /**
     * 设置倒计时
     *
     * @param isShowTime 是否显示
     * @param now        当前时间
     * @param startTime  开始时间
     * @param endTime    结束时间
     */
    private void setupCountdown(boolean isShowTime, long now, long startTime, long endTime) {
        if (isShowTime) {
            countdownView.setVisibility(View.VISIBLE);
            // Not started: the first countdown runs to the start time. When it ends, a second
            // countdown runs for the whole session length, and the activity reloads. Example: now
            // 10:00, start 10:30, end 12:00 gives 30 minutes, then 90 minutes.
            if (startTime > now) {
                // 未开始
                //绑定开始倒计时
                countdownView.start(startTime - now);
                timeText.setText("距离开始还有");
                //计算总时间
                final long duration = endTime - startTime;
                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        startCountdown(countdownView, duration);
                        activity.resetPromotionAndRefresh();
                    }
                });
            } else if (now >= startTime && endTime > now) {
                // 进行中
                startCountdown(countdownView, endTime - now);

                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        onCountdownFinished(countdownView);
                        activity.resetPromotionAndRefresh();
                    }
                });
            } else {
                // 已结束
                onCountdownFinished(countdownView);
            }
            // One-second interval with a null callback.
            countdownView.setOnCountdownIntervalListener(1000, null);
        } else {
            // 已结束
            onCountdownFinished(countdownView);
        }
    }

    /**
     * Sets the "until end" label, starts the countdown and installs an end listener that only
     * finishes the display. When called from the not-started listener, this listener is the one
     * that stays, so that session's end causes no reload.
     */
    private void startCountdown(CountdownView countdownView, long time) {
        timeText.setText("距离结束还有");
        countdownView.start(time);
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                onCountdownFinished(cv);
            }
        });
    }

    /**
     * Stops the view, shows all zeros, sets the ended message and hides the countdown; timeText
     * stays visible with the message.
     */
    private void onCountdownFinished(CountdownView cv) {
        cv.stop();
        cv.allShowZero();
        timeText.setText("活动已经结束，下次早点来哦");
        cv.setVisibility(View.GONE);
    }

    /**
     * 页面数据赋值
     */
    public void setSeckillData(RSDailySeckill result, boolean clearAll) {

        // A null result carries no promotion data, so the next product page is tried and the bar
        // is shown.
        if (result == null) {
            loadNextPage();
            bottomSubTotal.setVisibility(View.VISIBLE);
            return;
        }

        // 更新页数
        totalPages = result.totalPages;
        totalCount = result.totalCount;

        // 更新时间项
        DailySeckillVO selectedPromotion = null;
        int selectedTimeIndex = 0;

        if (result.hourlyPromotions != null && result.hourlyPromotions.size() > 0) {

            int size = result.hourlyPromotions.size();
            // Up to MAX_ITEMS_FOR_FIXED_WIDTH slots get a grid with one column per slot, filling
            // the width; more slots scroll horizontally.
            if (size <= DailySeckillTimeAdapter.MAX_ITEMS_FOR_FIXED_WIDTH) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, size);
                gridLayoutManager.setRecycleChildrenOnDetach(true);
                timeRecycler.setLayoutManager(gridLayoutManager);
            } else {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                timeRecycler.setLayoutManager(linearLayoutManager);
            }

            // Must run before get(selectedTimeIndex) because it also marks the chosen slot and its
            // child index. If no session is selected it returns 0, the first slot.
            selectedTimeIndex = findSelectedIndex(result.hourlyPromotions);

            timeAdapter.setItems(result.hourlyPromotions);
            timeAdapter.notifyDataSetChanged();

            // Scrolls so the chosen slot is visible when the row scrolls horizontally.
            timeRecycler.scrollToPosition(selectedTimeIndex);

            selectedPromotion = result.hourlyPromotions.get(selectedTimeIndex);

            typeAdapter.setItems(selectedPromotion.promotionSummarys);
            typeAdapter.notifyDataSetChanged();

            // Sessions use a fixed four-column grid up to the limit. Beyond it they scroll
            // horizontally, and the "more" strip appears to open the full list in the popup.
            if (selectedPromotion.promotionSummarys.size() <= DailySeckillTypeAdapter.MAX_ITEMS_FOR_FIXED_WIDTH) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
                gridLayoutManager.setRecycleChildrenOnDetach(true);
                typeRecycler.setLayoutManager(gridLayoutManager);
                moreLayout.setVisibility(View.GONE);
            } else {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                typeRecycler.setLayoutManager(linearLayoutManager);
                moreLayout.setVisibility(View.VISIBLE);
            }

            timeRecycler.setVisibility(View.VISIBLE);
            typeRecycler.setVisibility(View.VISIBLE);

            dividerLine.setVisibility(View.VISIBLE);

            // 当前加载成功的场次
            PromotionSummary selectedSummary = selectedPromotion.getSelectedSummary();

            // 点击场次埋点
            if (selectedSummary != null) {
                if (selectedPromotion != null) {
                    DailySeckillArgUtils.getInstance().trackCategoryClick(String.valueOf(selectedSummary.startTime),
                            String.valueOf(selectedSummary.endTime),
                            selectedPromotion.displayTitle,
                            selectedSummary.promotionName,
                            selectedSummary.promotionId,
                            String.valueOf(selectedSummary.state));
                }
            }
        } else {
            // A result without slots keeps rows that already have items; they are hidden only
            // while their adapters are empty.
            if (timeAdapter.getItemCount() <= 0) {
                timeRecycler.setVisibility(View.GONE);
            }

            if (typeAdapter.getItemCount() <= 0) {
                typeRecycler.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }
        }

        // 刷新时间处
        PromotionSummary selected = null;
        // Takes the session from this result's chosen slot if there is one, otherwise keeps
        // whatever the session row already has selected.
        if (selectedPromotion != null) {
            selected = selectedPromotion.getSelectedSummary();
        } else {
            selected = typeAdapter.getSelectedItem();
        }

        // With a session, its id goes to the activity, and the countdown uses the device clock
        // rather than server time. Without one, the whole countdown strip is hidden.
        if (selected != null) {
            // 保存id
            activity.setPromotionId(selected.promotionId);
            // countdown
            setupCountdown(selected.isShowTime(), System.currentTimeMillis(), selected.startTime, selected.endTime);
            productAdapter.setSelectedState(selected.state);

            timeLayout.setVisibility(View.VISIBLE);
        } else {
            timeLayout.setVisibility(View.GONE);
        }

        // clearAll is passed through to the adapter, and the whole list is redrawn.
        productAdapter.setSeckillProducts(result.productSkus, clearAll);
        productAdapter.notifyDataSetChanged();

        // Set back to true so the next loadNextPage request is flagged as initial.
        initialLoad = true;
        if (clearAll)
            productList.smoothScrollToPosition(0);

        // 引导图
        refreshGuide();
        bottomSubTotal.setVisibility(View.VISIBLE);
        // Load-more is switched back on after every result; setProductList may switch it off
        // again.
        productList.setCanLoadMore(true);
    }

    /**
     * Shows the guide image only while the stored flag is unset. The flag is saved as soon as the
     * image is shown, so it stays hidden on later visits even if it was never tapped.
     */
    private void refreshGuide() {
        boolean isGuideShown = SPStoragePromotion.isShowDailySeckillGuide(activity);
        guideImage.setVisibility(isGuideShown ? View.GONE : View.VISIBLE);
        if (!isGuideShown) {
            SPStoragePromotion.setShowDailySeckillGuide(activity, true);
        }
    }

    /**
     * Returns true only when a request was issued. Guest logins never load. Otherwise products
     * load only once the activity's current page has reached totalPages, e.g. totalPages 3: page 2
     * returns false, page 3 calls loadProducts(initialLoad).
     */
    public boolean loadNextPage() {
        boolean isLoading = false;
        if (SPStorage.getLoginType(activity) != ApiConstants.LoginType.游客.loginType) {
            if (activity != null && activity.pageRequest != null && activity.pageRequest.currentPage >= totalPages) {
                // 最后一页
                activity.loadProducts(initialLoad);
                isLoading = true;
            }
        }
        return isLoading;
    }

    /**
     * 寻找选中的场次
     */
    private int findSelectedIndex(List<DailySeckillVO> hourlyPromotions) {
        int selectedIndex = 0;
        int timePosition = 0;
        int size = hourlyPromotions.size();
        while (timePosition < size) {
            DailySeckillVO time = hourlyPromotions.get(timePosition);
            if (markSelectedSummary(time)) {
                selectedIndex = timePosition;
                break;
            }
            timePosition += 1;
        }
        return selectedIndex;
    }

    /**
     * Changes the passed object: sets isSelected and selectedChildIndex for the first session
     * flagged selected. It returns false for a null slot, a null or empty session list, or no
     * flagged session, and never clears earlier flags.
     */
    public boolean markSelectedSummary(DailySeckillVO dailySeckillVO) {
        List<PromotionSummary> promotionSummarys = null;
        if (dailySeckillVO != null) {
            promotionSummarys = dailySeckillVO.promotionSummarys;
        }
        if (promotionSummarys != null && promotionSummarys.size() > 0) {
            int typePosition = 0;
            int size = promotionSummarys.size();
            while (typePosition < size) {
                PromotionSummary type = promotionSummarys.get(typePosition);
                if (type != null && type.selected) {
                    dailySeckillVO.isSelected = true;
                    dailySeckillVO.selectedChildIndex = typePosition;
                    return true;
                }
                typePosition += 1;
            }
        }
        return false;
    }

    /**
     * initialLoad turns false on the first product page, so later loadNextPage calls pass false.
     */
    public void setProductList(ArrayList<ProductSkuVO> products, boolean clearAll) {

        if (initialLoad) {
            initialLoad = false;
        }
        productAdapter.setRecommendProducts(products, clearAll);
        productAdapter.notifyDataSetChanged();

        if (products != null) {
            // A page of fewer than 20 items is treated as the last one, e.g. 13 items turns
            // load-more off. A null list leaves the setting as it was.
            productList.setCanLoadMore(20 <= products.size());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_and_to_shop_cart) {
            ShopCartUtil.jumpShopCar(activity, null, false, true, false);
        } else if (v.getId() == R.id.image_guide) {
            guideImage.setVisibility(View.GONE);
        } else if (v.getId() == R.id.layout_more) {
            showCategoryPopup();
        }
    }

    /**
     * The database returns subtotal and quantity as strings. Both are parsed in one try, so if the
     * subtotal fails the quantity also stays 0. Example: "12.5" and "3" show the currency symbol
     * with 12.5 formatted, and a cart count of 3.
     */
    public void refreshBottomBar() {
        String[] subtotalQuantity = database.getSubtotalAndQuantity(null);
        String subtotalText = subtotalQuantity[0];
        double subtotal = 0;
        int quantity = 0;
        try {
            subtotal = Double.parseDouble(subtotalText);
            quantity = Integer.parseInt(subtotalQuantity[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String subtotalPrompt = StringUtil.getCurrencySymbol() + Tools.formatDouble(subtotal);
        bottomSubTotal.setSubTotalPrice(subtotalPrompt);
        String shopCartText = "去购物车(" + quantity + ")";
        bottomSubTotal.setShopCartText(shopCartText);
        bottomSubTotal.setPrompt(new CouponTipsUtil().getCouponTips(this.activity, null));
        bottomSubTotal.setSubtotalDiscounts(false);
    }

    @Override
    public void onMinusOrPlusPrice(ProductSkuVO productSkuVO) {
        // 修改数量
        productSkuVO.productType = ApiConstants.ProductType.限时惠商品.type;
        // 秒杀活动id 与 折扣id相同
        productSkuVO.sourceId = productSkuVO.getDiscountInfoAttendPromotionId();
        if (databaseManager != null) {
            // Without a source id the cart row is not updated, but the bar is still redrawn and
            // tracking still runs.
            if (!StringUtil.isNullOrEmpty(productSkuVO.sourceId)) {
                databaseManager.updateCount(productSkuVO);
            }
        }
        refreshBottomBar();
        PromotionSummary selected = typeAdapter.getSelectedItem();
        DailySeckillVO selectedTime = timeAdapter.getSelectedItem();
        // Tracking needs both a selected session and a selected slot, and it reports the product's
        // current quantity.
        if (selected != null && selectedTime != null) {
            DailySeckillArgUtils.getInstance().trackProductNumChange(productSkuVO.productSkuId,
                    String.valueOf(selected.startTime),
                    String.valueOf(selected.endTime),
                    selectedTime.displayTitle,
                    selected.promotionId,
                    String.valueOf(productSkuVO.mCurrentNumber),
                    selected.promotionName);
        }
    }

    /**
     * Selection goes by promotion id rather than position; the adapter resolves the match.
     */
    public void selectPromotion(String promotionId) {
        typeAdapter.setSelectedPromotionId(promotionId);
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the same layout rule as setSeckillData: four fixed columns up to the limit,
     * horizontal scrolling with the "more" strip beyond it. A null list skips the layout change
     * but is still passed to the adapter.
     */
    public void setTypes(List<PromotionSummary> promotionSummaries, String promotionId) {

        if (promotionSummaries != null) {
            if (promotionSummaries.size() <= DailySeckillTypeAdapter.MAX_ITEMS_FOR_FIXED_WIDTH) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
                gridLayoutManager.setRecycleChildrenOnDetach(true);
                typeRecycler.setLayoutManager(gridLayoutManager);
                moreLayout.setVisibility(View.GONE);
            } else {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                typeRecycler.setLayoutManager(linearLayoutManager);
                moreLayout.setVisibility(View.VISIBLE);
            }
        }

        typeAdapter.setItems(promotionSummaries);
        typeAdapter.setSelectedPromotionId(promotionId);
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * 获取限时活动的时间状态
     */
    public int getActiveState(TimelimitPromotionRO timelimitPromotionRO, String serverTime) {
        int activeTimeState;
        // Server time and both promotion dates must use this pattern; the device's default time
        // zone applies to all three.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 没有服务器时间时使用当前时间
        String currentTimeText = StringUtil.isNullOrEmpty(serverTime) ? format.format(new Date()) : serverTime;
        try {
            long currentTime = format.parse(currentTimeText).getTime();
            // 结束时间
            long endTime = format.parse(timelimitPromotionRO.endDate).getTime();
            // 开始时间
            long startTime = format.parse(timelimitPromotionRO.beginDate).getTime();
            // Both bounds count as in progress, e.g. begin 10:00:00, end 12:00:00, server 12:00:00
            // is in progress, while setupCountdown already treats now equal to end as ended.
            if (currentTime < startTime) {
                activeTimeState = TimeCountDownTextView.ActiveTimeState.未开始.state;
            } else if (currentTime >= startTime && currentTime <= endTime) {
                activeTimeState = TimeCountDownTextView.ActiveTimeState.进行中.state;
            } else {
                activeTimeState = TimeCountDownTextView.ActiveTimeState.已结束.state;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // Any unparsable date makes the result the not-started state.
            activeTimeState = TimeCountDownTextView.ActiveTimeState.未开始.state;
        }
        return activeTimeState;
    }

    /**
     * Returns true when the id matches an ended session in any slot except the last. Example: with
     * three slots, an ended match in slot 0 returns true, but in slot 2 it is skipped and the
     * result is false. Null slots, null session lists and null sessions are skipped.
     */
    public boolean hasEndedSummary(String promotionId) {


        List<DailySeckillVO> timeList = timeAdapter.getItems();

        if (timeList == null || timeList.isEmpty()) {
            return false;
        }

        for (int i = 0; i < timeList.size(); i++) {

            if (timeList.get(i) == null || timeList.get(i).promotionSummarys == null) {
                continue;
            }

            int size = timeList.get(i).promotionSummarys.size();

            for (int j = 0; j < size; j++) {

                PromotionSummary promotionSummary = timeList.get(i).promotionSummarys.get(j);

                if (promotionSummary == null) {
                    continue;
                }

                if (TextUtils.equals(promotionId, promotionSummary.promotionId)) {
                    if (promotionSummary.state == PromotionSummary.SummaryState.已结束.type) {
                        if (i == timeList.size() - 1) {
                            continue;
                        }
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * The popup content is inflated once and reused. Its adapter reports taps back to this object
     * through onCategoryChanged.
     */
    private void initPopup() {
        popupView = View.inflate(activity, R.layout.promotion_brandarea_layout_popupwindow, null);
        categoryAdapter = new BrandAreaCategoryAdapter(this);
        categoryList = popupView.findViewById(R.id.lv_category);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        categoryList.setLayoutManager(gridLayoutManager);
        categoryList.setAdapter(categoryAdapter);
    }

    /**
     * The window is created on the first call with a height measured then, and later calls reuse
     * that height. Each call copies the current sessions and selected position into the popup.
     */
    public void showCategoryPopup() {
        if (popupWindow == null) {
            int h = calcPopupHeight(moreLayout);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, h);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Focusable with a background drawable, so touching outside or pressing Back closes it
            // and the dismiss listener turns the arrow back down.
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    moreArrow.setImageResource(R.drawable.ic2_arrow_down);
                }
            });
        }
        moreArrow.setImageResource(R.drawable.ic2_arrow_up);
        categoryAdapter.setSummaries(typeAdapter.getItems(), typeAdapter.getSelectedPosition());
        categoryAdapter.notifyDataSetChanged();
        popupWindow.showAsDropDown(moreLayout, 0, 0);
    }

    /**
     * Above API 23 it returns the space below the view: screen 1920 − top 300 − height 100 = 1520.
     * Otherwise it returns MATCH_PARENT.
     */
    private int calcPopupHeight(View v) {
        int screenH = ViewGroup.LayoutParams.MATCH_PARENT;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // 计算popup的可用高度
            screenH = DisplayUtil.getHeightPixels(activity) - location[1] - v.getHeight();
        }
        return screenH;
    }

    @Override
    public void onCategoryChanged(int position, CategoryGroup categoryGroup) {
        if (popupWindow != null && typeRecycler != null) {
            if (position >= 0) {
                popupWindow.dismiss();
                typeAdapter.selectPosition(position);
                typeRecycler.scrollToPosition(typeAdapter.getSelectedPosition());

                PromotionSummary selectedItem = typeAdapter.getSelectedItem();
                // 点击埋点
                DailySeckillVO selected = timeAdapter.getSelectedItem();
                if (selectedItem != null && selected != null) {
                    DailySeckillArgUtils.getInstance().trackCategoryClick(String.valueOf(selectedItem.startTime),
                            String.valueOf(selectedItem.endTime),
                            selected.displayTitle,
                            selectedItem.promotionName,
                            selectedItem.promotionId,
                            String.valueOf(selectedItem.state));
                }
            }
        }
    }

    /**
     * Callback contract with three events: a promotion chosen by id, a new session list with its
     * selected id, and a category position chosen.
     */
    public interface OnItemClickListener {
        void onPromotionSelected(String promotionId);

        void onTypesChanged(List<PromotionSummary> promotionSummarys, String selectedPromotionId);

        void onCategorySelected(int selectedPosition);
    }
}
