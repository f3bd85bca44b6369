/*
 * Shows one promotion as a two-column product grid with an event header, then fills the rest of
 * the list with recommended products once all promotion products are loaded. The launch intent
 * carries a JSON PromotionDetailDatas; initDatas parses it and builds the views, then asks the
 * presenter for the event detail and the first product page. Results come back through the
 * PromotionDetailContract.View callbacks. showEventDetail starts a countdown measured against the
 * server's time, and that countdown switches buying on or off as the promotion moves from not
 * started to running to ended. Cart changes pass through a user-level dialog listener that writes
 * counts to the local database, and the bottom bar is recomputed from that database after every
 * change. A delayed handler message triggers exposure reporting of visible items, and page and
 * share analytics read the same promotion fields.
 */
package com.mirito.shopmall.product.promotion.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.StringRes;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.zenderix.router.ZenderixRouter;
import com.zenderix.router.ExtendType;
import com.zenderix.router.RouterCallback;
import com.vellalix.RouterRules;
import com.vellalix.common.agentbean.Arg;
import com.vellalix.common.base.draglistener.OnDragFinishListener;
import com.vellalix.common.dialog.UserlevelDialog;
import com.vellalix.common.dialog.model.UserLevelCallBack;
import com.vellalix.common.pmodel.ProductDetail;
import com.vellalix.common.rqbean.base.RQDataPage;
import com.vellalix.common.rsbean.EventDetail;
import com.vellalix.common.rsbean.ProductGroupInfoVO;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.rsbean.PurchaseColumnListVO;
import com.vellalix.common.rsbean.RSEventDetail;
import com.vellalix.common.rsbean.RSQueryProductList;
import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.common.temporary.mvpbase.BaseMvpActivity;
import com.vellalix.common.tools.AddressPresenter;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.OnMoveViewTouchListener;
import com.vellalix.common.tools.PageSizeUtils;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.tools.ShareUtils;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.common.tools.ShopCartUtil;
import com.vellalix.common.tools.Util_V2;
import com.vellalix.common.tools.exposure.Exposure;
import com.vellalix.common.tools.exposure.YJPExposure;
import com.vellalix.common.tools.exposure.YJPExposurePage;
import com.vellalix.common.widgets.FullCourtCouponTopPromptView;
import com.vellalix.common.widgets.ListBottomSubTotalView;
import com.vellalix.common.widgets.LoadMoreRecyclerView;
import com.vellalix.common.widgets.TimeCountDownTextView;
import com.vellalix.common.widgets.ToTopImageView;
import com.vellalix.common.widgets.addshopartanimator.AddShopCartAnimator;
import com.vellalix.common.widgets.addshopartanimator.AddShopCartAnimatorUtils;
import com.vellalix.commonbusiness.businessmodel.TouristsInfo;
import com.vellalix.commonbusiness.common.bean.resp.BatchSettingVO;
import com.vellalix.coupons.CouponTipsUtil;
import com.vellalix.main.presenter.GetAppSettingPresenter;
import com.vellalix.main.presenter.GetSettingValuePresenter;
import com.vellalix.main.presenter.YDatabaseManager;
import com.vellalix.productnew.RecommendProductListPresenter;
import com.vellalix.productnew.adapter.viewholder.ItemRecommendProductViewHolder;
import com.vellalix.productnew.adapter.viewholder.RecommndItemDecoration;
import com.vellalix.productnew.interfaces.OnBatchAddClickListener;
import com.vellalix.productnew.interfaces.OnProductItemClickListener;
import com.vellalix.productnew.interfaces.RecyclerViewOnScrollListener;
import com.vellalix.productnew.model.PromotionDetailDatas;
import com.vellalix.productnew.model.RecommendListBean;
import com.google.gson.reflect.TypeToken;
import com.alvovo.tools.utils.GsonTools;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.adapter.PromotionDetailAdapter;
import com.mirito.shopmall.product.promotion.interfaces.OnActivityDetailCountDownListener;
import com.mirito.shopmall.product.promotion.mvp.contract.PromotionDetailContract;
import com.mirito.shopmall.product.promotion.mvp.presenter.PromotionDetailPresenterImpl;
import com.mirito.shopmall.product.promotion.utils.ToastTools;
import com.mirito.shopmall.product.promotion.view.PromotionDetailCountDownView;
import com.mirito.ydatabase.YDatabase;
import com.lantarix.util.Tools;
import com.teldalia.analytics.EvenBaseArg;
import com.teldalia.analytics.YJPAgent;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The activity is its own listener for swipe refresh and load-more, drag finish, batch add, header
 * event clicks and countdown binding, and it is the presenter's view.
 */
@YJPExposure(isNeedPageEvent = true)
public class PromotionDetailActivity extends BaseMvpActivity<PromotionDetailContract.View, PromotionDetailPresenterImpl>
        implements OnLoadMoreListener, OnRefreshListener, OnDragFinishListener, AddShopCartAnimator.onAnimationEndListener, OnBatchAddClickListener,
        PromotionDetailAdapter.OnEventClickListener, OnActivityDetailCountDownListener, PromotionDetailContract.View {

    /**
     * Intent extra key whose value is a JSON-serialised PromotionDetailDatas. initDatas parses it
     * and falls back to an empty built instance when it is absent or unparsable.
     */
    public static final String PARAMS_DATAS_KEY = "params_datas";
    private YDatabaseManager databaseManager;
    /**
     * Parses the event's begin and end dates and the server time string. The locale is fixed so
     * that parsing does not depend on the device's locale settings.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Epoch-millisecond values filled by startCountDown. The running timer compares its elapsed
     * position against beginTime and endTime.
     */
    private long nowTime;
    private long beginTime;
    private long endTime;
    /**
     * Set once the user-level dialog has been shown for a promotion type other than 限时惠. It lives
     * only as long as this activity instance.
     */
    private boolean userLevelDialogShown;
    /**
     * The last computed milliseconds to the next boundary, either to the start or to the end. It
     * is kept so a countdown header bound later can start from the current value.
     */
    private long remainingTime;
    private YDatabase database;
    private RecommendProductListPresenter recommendPresenter;
    SwipeToLoadLayout swipeToLoadLayout;
    LoadMoreRecyclerView recyclerView;
    ToTopImageView toTopImage;
    RelativeLayout floatingShopCartLayout;
    ImageView floatingShopCartImage;
    TextView floatingShopCartNumber;
    private FullCourtCouponTopPromptView couponPromptView;
    private ListBottomSubTotalView bottomSubTotalView;
    private boolean scrolling;
    private TextView footerView;
    private PromotionDetailAdapter adapter = new PromotionDetailAdapter();
    /**
     * Together with skuPosition, this holds a pending request to align the SKU passed in the
     * intent with the top of the list after scrollToPosition has brought it on screen.
     */
    private boolean needScrollToSku;
    private int skuPosition;
    /**
     * Seeds the paging object. After initDatas, dataPage.currentPage is the live page counter for
     * promotion products.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * One-based page number for recommended products, kept separate from the promotion product
     * page.
     */
    private int recommendPage = 1;
    private PromotionDetailDatas detailDatas;
    private boolean canSelfPick;
    private String preSaleTag;
    private int loginType;
    private String discountDesc;
    private PromotionDetailCountDownView countDownView;
    private EventDetail eventDetail;
    /**
     * -1 means no state yet. Because of this, the first countdown tick always counts as a
     * transition and pushes the header update.
     */
    private int activeTimeState = -1;
    private CountDownTimer countDownTimer;
    /**
     * Server clock string from the event detail response. Countdown and time-state checks use it
     * instead of the device clock.
     */
    private String serviceTime;
    /**
     * Total number of promotion products reported by the server. onLoadMore compares it with the
     * adapter's count to decide between the next product page and recommendations.
     */
    private int totalCount;
    /**
     * Recommendation total as reported, reduced to an even number in onRecommends so the
     * two-column grid ends on a full row.
     */
    private int recommendTotalCount;
    /**
     * Paging request keyed by the event id. Its currentPage is moved forward and back by the load,
     * empty-page and error paths.
     */
    private RQDataPage<String> dataPage;
    private AddShopCartAnimatorUtils addShopCartAnimatorUtils = null;
    private RecyclerViewOnScrollListener scrollListener;
    private View shareView;
    /**
     * Applies a cart quantity change. It is reached directly when the user is entitled to the
     * user-level discount or the dialog is skipped, and from the dialog's continue action
     * otherwise. It adjusts the SKU's pricing fields for the promotion state before writing the
     * count.
     */
    private UserlevelDialog.OnUserLevelClickListener userLevelClickListener = new UserlevelDialog.OnUserLevelClickListener() {
        @Override
        public void onContinueBuy(UserLevelCallBack callBack) {
            if (callBack.skuVO != null) {
                ProductSkuVO skuVO = callBack.skuVO;
                // A 限时惠 SKU with a positive count and no user-level entitlement only has its row
                // redrawn at its adapter index. Nothing is written to the cart.
                if (callBack.promotionType == ApiConstants.PromotionType.限时惠.type && !callBack.enjoyUserLevelDiscount && skuVO.mCurrentNumber > 0) {
                    int position = adapter.indexOfSku(skuVO);
                    adapter.refreshSku(skuVO, position);
                } else {
                    // The message is non-empty only when the event is off the shelf, not yet
                    // started or already ended, so the branch below runs only in those states.
                    String stateMessage = getPromotionStateMessage();
                    if (!StringUtil.isNullOrEmpty(stateMessage)) {
                        ToastUtils.showToast(mContext, stateMessage);
                        // 凑单活动 loses its gather price, so the display below falls back to the bulk
                        // price. 打折促销 is detached from the promotion (type 所有类型, id null). 限时惠
                        // stops here without writing anything.
                        if (callBack.promotionType == ApiConstants.PromotionType.凑单活动.type) {
                            skuVO.gatherOrderPrice = 0;
                        } else if (callBack.promotionType == ApiConstants.PromotionType.打折促销.type) {
                            callBack.promotionType = ApiConstants.PromotionType.所有类型.type;
                            callBack.promotionId = null;
                        } else if (callBack.promotionType == ApiConstants.PromotionType.限时惠.type) {
                            return;
                        }

                    }
                    // The user-level reduction is zeroed when the user is not entitled, except for
                    // 限时惠, which is handled by the split write in updateSkuCount.
                    if (callBack.promotionType != ApiConstants.PromotionType.限时惠.type && !callBack.enjoyUserLevelDiscount) {
                        skuVO.userLevelReduceAmount = new BigDecimal(0);
                    }
                    // A positive gather price selects the 凑单 price display; after the 凑单活动 reset
                    // above, gatherOrderPrice is 0 and the bulk price is shown instead.
                    skuVO.priceDisplayType = skuVO.gatherOrderPrice > 0 ? ApiConstants.PriceDisplayType.显示凑单价.type : ApiConstants.PriceDisplayType.显示批价.type;
                    skuVO.productType = callBack.productType;
                    // The column id of the page's purchase column travels with the SKU when one is
                    // known, otherwise it is null.
                    skuVO.specialAreaId = PromotionDetailActivity.this.detailDatas.mItem != null ? PromotionDetailActivity.this.detailDatas.mItem.columnId : null;
                    // For dealer sale mode the company id serves as the shop id, the same as in
                    // the recommendation add path.
                    if (skuVO.saleMode == ApiConstants.ProductSaleMode.经销商.model) {
                        skuVO.setShopId(skuVO.companyId);
                    }
                    // Other promotion types write the count as it is. 限时惠 splits the quantity
                    // between the limited-price line and an overflow line at the normal price.
                    if (callBack.promotionType != ApiConstants.PromotionType.限时惠.type) {
                        databaseManager.updateCount(skuVO);
                        refreshBottomBar();
                    } else {
                        updateSkuCount(skuVO);
                    }

                }
            }
        }
    };
    /**
     * Bound to the main looper so the delayed exposure runs on the UI thread, where the
     * RecyclerView can be read.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // obj is the Boolean captured by scheduleFirstExposure. It is true only if the event
            // detail had loaded when the message was scheduled.
            if (msg.what == MSG_FIRST_EXPOSURE && (boolean) msg.obj) {
                firstExposure();
            }
        }
    };
    /**
     * Message code for the delayed first exposure. scheduleFirstExposure removes pending messages
     * with this code before posting a new one.
     */
    private static final int MSG_FIRST_EXPOSURE = 0x0101;

    @Override
    protected int initLayoutId() {
        return R.layout.promotion_activity_promotion_detail;
    }

    @Override
    protected void initDatas() {
        database = YDatabase.getInstance();
        databaseManager = new YDatabaseManager(mContext);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields null from getStringExtra, which leads to the default built
            // data below.
            detailDatas = GsonTools.fromJson(intent.getStringExtra(PARAMS_DATAS_KEY), PromotionDetailDatas.class);
        }
        if (detailDatas == null) {
            detailDatas = new PromotionDetailDatas.Builder().build();
        }
        // Besides returning the self-pick flag, this fills preSaleTag and discountDesc, so it must
        // run before the adapter and the coupon prompt read those fields.
        canSelfPick = loadSelfPickSettings();
        adapter.setCanSelfPick(canSelfPick);
        adapter.setPresaleTag(preSaleTag);
        pageSize = PageSizeUtils.getPageSize(mContext, pageSize);

        loginType = SPStorage.getLoginType(mContext);
        adapter.setLoginType(loginType);

        // The title comes from the presenter based on the promotion type. This relies on
        // mPresenter already being available when initDatas runs.
        super.init(mPresenter.getTitleText(detailDatas.mPromotionType));

        shareView = findViewById(R.id.iv_share);
        shareView.setOnClickListener(this);
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        recyclerView = findViewById(R.id.swipe_target);
        toTopImage = findViewById(R.id.iv_floating_to_top);
        floatingShopCartLayout = findViewById(R.id.layout_floating_to_shop_cart);
        floatingShopCartImage = findViewById(R.id.iv_floating_shop_cart);
        floatingShopCartNumber = findViewById(R.id.tv_floating_shop_cart_number);
        couponPromptView = findViewById(R.id.view_full_court_coupon_prompt);
        bottomSubTotalView = findViewById(R.id.view_bottom_subtotal);
        couponPromptView.setPrompt(discountDesc);
        // 限时惠 hides the coupon prompt and the subtotal discounts. The list's top margin shrinks to
        // 44dp, against the 84dp used when the prompt is shown in loadData.
        if (detailDatas.mPromotionType == ApiConstants.PromotionType.限时惠.type) {
            couponPromptView.setVisibility(View.GONE);
            bottomSubTotalView.setSubtotalDiscounts(false);
            if (swipeToLoadLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) swipeToLoadLayout.getLayoutParams()).topMargin = (int) DisplayUtil.dp2px(44);
            }
        }
        footerView = findViewById(R.id.tv_footer);
        // Tourists get no bottom bar, so the list's bottom margin drops to 0 and the floating
        // button becomes a login entry. Logged-in users hide the floating button instead.
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            bottomSubTotalView.setVisibility(View.GONE);
            floatingShopCartImage.setImageResource(R.drawable.ic_floating_tourists_login);
            if (swipeToLoadLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) swipeToLoadLayout.getLayoutParams()).bottomMargin = 0;
            }
        } else {
            floatingShopCartLayout.setVisibility(View.GONE);
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecommndItemDecoration(gridLayoutManager, mContext));
        recyclerView.setAdapter(adapter);
        // Exposure paging asks the adapter for an Exposure per position. A null result is returned
        // while there is no adapter.
        YJPExposurePage.getInstance().initPager(recyclerView, new YJPExposurePage.ProductToExposure() {
            @Override
            public Exposure getExposure(int position) {
                return adapter != null ? adapter.getExposure(position) : null;
            }
        });
        pageSize = PageSizeUtils.getPageSize(mContext, pageSize);
        // Paging starts at page 1 for the event id with the adjusted page size, and the
        // RecyclerView is told the same size.
        dataPage = new RQDataPage<String>(mContext,pageSize,currentPage,detailDatas.mEventId);
        recyclerView.setPageSize(pageSize);
        recommendPresenter = new RecommendProductListPresenter(mContext);
        // The bottom bar is drawn before any data arrives. With no promotion SKU in the adapter it
        // shows zero totals.
        refreshBottomBar();
        // Load type 1 shows the progress dialog through showLoadState.
        loadData(1);
    }

    @Override
    protected void initEvents() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Reaching the last item turns off the swipe load-more before loading, so the swipe
        // gesture and the last-item trigger cannot both fire a request. The load callbacks turn it
        // back on.
        recyclerView.setOnLastLoadMoreListener(new LoadMoreRecyclerView.OnLastLoadMoreListener() {
            @Override
            public void onLastLoadMore() {
                enableLoadMore(false);
                onLoadMore();
            }
        });
        scrollListener = new RecyclerViewOnScrollListener(toTopImage, footerView,
                new RecyclerViewOnScrollListener.OnCurrentIndexListener() {
                    @Override
                    public int onCurrentIndex(int firstItemPosition) {
                        // Maps raw adapter positions to item indexes for the footer counter, which
                        // accounts for the header row.
                        return adapter.correctPosition(firstItemPosition);
                    }
                });
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // GridLayoutManager extends LinearLayoutManager, so this branch runs for the grid
                // used here.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int currentTop = linearLayoutManager.findFirstVisibleItemPosition();
                    // Completes the pending SKU alignment started in locateSkuPosition once a
                    // scroll has laid out the target row.
                    scrollToSkuPosition(currentTop, recyclerView);
                }
            }
        });
        adapter.setOnEventClickListener(this);
        adapter.setOnBatchAddClickListener(this);
        adapter.setCountDownListener(this);
        adapter.setOnProductItemClickListener(new OnProductItemClickListener() {
            @Override
            public void onProductItemClick(ProductSkuVO vo, View itemView) {
                trackEvent("Promotion_ProductRecommend_View", "活动中推荐产品进入详情", vo.productSkuId);
                // A recommended product opens its detail page with only the SKU id and images. No
                // promotion fields are attached, unlike onProductClick.
                ProductDetail productDetail = new ProductDetail.Builder().mSkuId(vo.productSkuId).mImgUrl(vo.imgUrl).imgsUrl(vo.imgsUrl).build();
                String detail=String.format(RouterRules.CI_START_PRODUCT_DETAIL_ACTIVITY, ShopCartStringUtil.getUTF8Json(productDetail), "");
                ZenderixRouter.getClient(PromotionDetailActivity.this)
                        .build(detail)
                        .navigate();
            }
        });

        // A recommended product is always added as 普通商品 through the add-cart route. The TypeToken
        // lets the router deserialise the JSON list back into ProductSkuVO items. The callback
        // then plays the fly-to-cart animation toward the bottom bar's cart button.
        adapter.setOnAddShopCartClickListener(new ItemRecommendProductViewHolder.OnAddShopCartClickListener() {
            @Override
            public void onAddShopCartClick(final View itemView, final ProductSkuVO vo) {
                trackEvent("Promotion_ProductRecommend_Buy", "活动中推荐产品加入购物车", vo.productSkuId);
                vo.productType = ApiConstants.ProductType.普通商品.type;
                if (vo.saleMode == ApiConstants.ProductSaleMode.经销商.model)
                    vo.setShopId(vo.companyId);
                List<ProductSkuVO> skuVOs = new ArrayList<>();
                skuVOs.add(vo);
                ZenderixRouter.getClient(mContext)
                        .build(
                                String.format(RouterRules.CI_ADD_SHOP_CART, ShopCartStringUtil.getUTF8Json(skuVOs)),
                                new ExtendType("skuVOs", new TypeToken<List<ProductSkuVO>>() {
                                }.getType())
                        )
                        .navigate(new RouterCallback() {
                            @Override
                            public void callback(Result result) {
                                // The animator helper is created the first time it is needed and
                                // reused afterwards.
                                if (addShopCartAnimatorUtils == null) {
                                    addShopCartAnimatorUtils = new AddShopCartAnimatorUtils();
                                }
                                addShopCartAnimatorUtils.startAddShopCartAnimator(itemView, recyclerView, vo.imgUrl, vo.mCurrentNumber, PromotionDetailActivity.this, (ViewGroup) getWindow().getDecorView(), bottomSubTotalView.getBtnToShopCart());
                            }
                        })
                ;
            }
        });

        int moveY = (int) DisplayUtil.dp2px(49);
        OnMoveViewTouchListener onMoveViewTouchListener = new OnMoveViewTouchListener(mContext, moveY);
        onMoveViewTouchListener.setMinHeight((int) DisplayUtil.dp2px(44));
        floatingShopCartLayout.setOnClickListener(this);
        toTopImage.setOnClickListener(this);
        bottomSubTotalView.setShopCartClickListener(this);

        // Closing the coupon prompt gives back its space by resetting the list's top margin to
        // 44dp, the margin used when no prompt is shown.
        couponPromptView.setOnCloseClickListener(new FullCourtCouponTopPromptView.OnCloseClickListener() {
            @Override
            public void onCloseClick(View v) {
                if (swipeToLoadLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) swipeToLoadLayout.getLayoutParams()).topMargin = (int) DisplayUtil.dp2px(44);
                }
            }
        });
    }

    @Override
    public void updateShopCartNumber(int cartCount) {
        refreshBottomBar();
    }

    /**
     * 开始活动倒计时
     */
    private void startCountDown() {
        if (eventDetail == null) {
            return;
        }
        // Any previous timer is cancelled first, so a refresh that reloads the detail does not
        // leave two timers updating the same views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Without both dates no timer starts and the header keeps its last state.
        if (StringUtil.isNullOrEmpty(eventDetail.beginDate)
                || StringUtil.isNullOrEmpty(eventDetail.endDate)) {
            return;
        }
        // An off-the-shelf event disables the quantity controls and the bottom button, and no
        // timer runs.
        if (eventDetail.state == ApiConstants.PublishState.已下架.type) {
            adapter.setNumberAddEnabled(false);
            bottomSubTotalView.setDefaultPromotionDisplay(false, "活动已下架");
            return;
        }

        try {
            beginTime = dateFormat.parse(eventDetail.beginDate).getTime();
            endTime = dateFormat.parse(eventDetail.endDate).getTime();
            // The server time stands in for "now", so the phase does not depend on the device
            // clock.
            nowTime = dateFormat.parse(serviceTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The event already ended at response time, so the ended state is shown and no timer is
        // needed.
        if (nowTime >= endTime) {
            showPromotionEnded();
            return;
        }

        // The timer runs until the event ends, covering the not-started phase too. For example,
        // begin 10:00, end 12:00 and server time 09:00 give a 3-hour timer.
        long startTime = endTime - nowTime;

        countDownTimer = new CountDownTimer(startTime, 1000) {
            @Override
            public void onTick(long millisInFuture) {
                // The callback argument is the time left until the timer finishes, so subtracting
                // it from endTime gives the current server-relative time. In the example, the
                // first tick leaves about 3 hours, so countDownTime is about 09:00, which is
                // before beginTime, and the remaining time is about 1 hour.
                long countDownTime = endTime - millisInFuture;
                boolean canAddNumber = true;
                if (countDownTime < beginTime) {
                    remainingTime = beginTime - countDownTime;
                    // The header view runs its own countdown from remainingTime, so it is
                    // restarted only when the phase changes, not on every tick.
                    if (activeTimeState != TimeCountDownTextView.ActiveTimeState.未开始.state) {
                        activeTimeState = TimeCountDownTextView.ActiveTimeState.未开始.state;
                        updateCountDown(activeTimeState, remainingTime);
                    }
                    // Before the start, 限时惠 blocks adding. Other types stay enabled and are bought
                    // at the original price.
                    if (PromotionDetailActivity.this.eventDetail.promotionType == ApiConstants.PromotionType.限时惠.type) {
                        canAddNumber = false;
                    }
                    adapter.setNumberAddEnabled(canAddNumber);
                    bottomSubTotalView.setDefaultPromotionDisplay(canAddNumber, "活动未开始");
                } else {
                    remainingTime = endTime - countDownTime;
                    if (activeTimeState != TimeCountDownTextView.ActiveTimeState.进行中.state) {
                        activeTimeState = TimeCountDownTextView.ActiveTimeState.进行中.state;
                        updateCountDown(activeTimeState, remainingTime);
                    }
                    adapter.setNumberAddEnabled(true);
                    // Quantity controls are enabled while the event runs, but a 限时惠 event without
                    // user-level entitlement disables the bottom button with the level message.
                    if (eventDetail.promotionType == ApiConstants.PromotionType.限时惠.type && !eventDetail.enjoyUserLevelDiscount) {
                        bottomSubTotalView.setDefaultPromotionDisplay(false, "您的会员等级不够，暂时不能购买");
                    } else {
                        bottomSubTotalView.setDefaultPromotionDisplay(true, "活动进行中");
                    }
                }
            }

            @Override
            public void onFinish() {
                showPromotionEnded();
            }
        };
        countDownTimer.start();
    }

    /**
     * Marks the ended state with zero time left, hides the countdown and disables both the
     * quantity controls and the bottom button.
     */
    private void showPromotionEnded() {
        activeTimeState = TimeCountDownTextView.ActiveTimeState.已结束.state;
        remainingTime = 0;
        updateCountDown(activeTimeState, remainingTime);
        adapter.setNumberAddEnabled(false);
        bottomSubTotalView.setDefaultPromotionDisplay(false, "活动已结束");
    }

    /**
     * Finds the first loaded SKU whose id matches the one passed in the intent. The id is cleared
     * whether or not it is found, so later pages and refreshes do not jump again.
     */
    private void locateSkuPosition(List<ProductSkuVO> data) {
        if (data == null || data.isEmpty() || StringUtil.isNullOrEmpty(detailDatas.mProductSkuId)) {
            return;
        }
        int position = -1;
        for (int i = 0; i < data.size(); ++i) {
            ProductSkuVO skuVO = data.get(i);
            if (detailDatas.mProductSkuId.equals(skuVO.productSkuId)) {
                position = i;
                break;
            }
        }
        detailDatas.mProductSkuId = null;
        if (position == -1) {
            return;
        }
        // The adapter puts the event header at position 0 once the detail is loaded. For example,
        // index 3 in the data becomes position 4.
        skuPosition = position + (eventDetail != null ? 1 : 0);
        // scrollToPosition only brings the row into view. needScrollToSku lets onScrolled then
        // move that row to the top edge.
        recyclerView.scrollToPosition(skuPosition);
        needScrollToSku = true;
    }

    private void scrollToSkuPosition(int currentTop, RecyclerView recyclerView) {
        // The distance is the target's index among the attached children. For example, with
        // skuPosition 4 and first visible 2, child 2 is the target, and scrolling by its top
        // offset aligns it with the top.
        int distance = skuPosition - currentTop;
        // The request stays pending while the target is not among the attached children. It also
        // stays pending when nothing was requested.
        if (!needScrollToSku || distance < 0 || distance >= recyclerView.getChildCount()) {
            return;
        }
        needScrollToSku = false;
        View childAt = recyclerView.getChildAt(distance);
        recyclerView.scrollBy(0, childAt.getTop());
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own view ids first. Then the ids this activity registered are
        // dispatched.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_floating_to_top) {
            recyclerView.scrollToPosition(0);
        } else if (id == R.id.btn_add_and_to_shop_cart || id == R.id.layout_floating_to_shop_cart) {
            if (loginType == ApiConstants.LoginType.游客.loginType) {
                Util_V2.touristsBackLogin(mContext);
            } else {
                hideInputWindow();
                // The purchase column item is passed along, and the second argument says whether
                // one is known.
                ShopCartUtil.jumpShopCar(this, detailDatas.mItem, detailDatas.mItem != null, true, false);
            }
        } else if (id == R.id.iv_share) {
            // Sharing needs the event's id and name, so it does nothing until the detail has
            // loaded.
            if (eventDetail == null) {
                return;
            }
            trackShareEvent();
            // The list returns to the top before sharing so the event header is on screen.
            recyclerView.scrollToPosition(0);
            ArrayMap<String, Object> parameter = buildShareArgs();
            ShareUtils shareUtils = new ShareUtils(this);
            shareUtils.setPage("/pages/activity/activityDetail", parameter)
                    .setDescription(eventDetail.name)
                    .share();
        }
    }

    /**
     * Builds the share page's query arguments. City and the share flag are always present, and the
     * event fields are added only once the detail has loaded.
     */
    private ArrayMap<String, Object> buildShareArgs() {
        ArrayMap<String, Object> parameter = new ArrayMap<>();
        parameter.put("isFromShare", true);
        parameter.put("cityId", getCityId());
        if (eventDetail != null) {
            parameter.put("activityId", eventDetail.activityId);
            parameter.put("activityName", eventDetail.name);
            parameter.put("promotionType", eventDetail.promotionType);
            parameter.put("enjoyUserLevelDiscount", eventDetail.enjoyUserLevelDiscount);
        }
        return parameter;
    }

    /**
     * Logged-in users take the city from their stored user detail. Users not logged in and
     * tourists take it from the stored tourist info. Either source being absent gives an empty
     * string.
     */
    private String getCityId() {
        int loginType = SPStorage.getLoginType(mContext);
        String cityId;
        if (loginType != ApiConstants.LoginType.未登录.loginType &&
                loginType != ApiConstants.LoginType.游客.loginType) {
            UserDetailVO detail = SPStorage.getUserDetail(mContext);
            cityId = detail == null ? "" : detail.getCityId();
        } else {
            TouristsInfo touristsInfo = SPStorage.getTouristsInfo(mContext);
            cityId = touristsInfo == null ? "" : touristsInfo.cityId;
        }
        return cityId;
    }

    /**
     * preSaleTag is read every time. discountDesc and the self-pick flag are refreshed only when
     * app settings are stored; otherwise discountDesc keeps its previous value and false is
     * returned.
     */
    private boolean loadSelfPickSettings() {
        boolean canSelfPick = false;
        BatchSettingVO vo = SPStorage.getAppSetting(mContext);
        GetSettingValuePresenter presenter = new GetSettingValuePresenter(mContext);
        preSaleTag = presenter.getValueByKey(GetSettingValuePresenter.SettingValues.预售产品标签.value);
        if (vo != null) {
            discountDesc = new GetAppSettingPresenter(this).getDiscountDesc(vo, detailDatas.mItem);
            canSelfPick = Util_V2.canSelfPick(mContext, vo);
        }
        return canSelfPick;
    }

    /**
     * Restarts both product and recommendation paging from page 1 with load type 1. onRefresh
     * does the same with load type 2.
     */
    @Override
    public void reload() {
        dataPage.currentPage = 1;
        recommendPage = 1;
        totalCount = 0;
        recommendTotalCount = 0;
        loadData(1);
    }

    @Override
    public OnDragFinishListener getOnDragFinishListener() {
        return this;
    }

    private void loadData(int loadType) {
        // Only the first page re-shows the coupon prompt, at an 84dp top margin, and re-requests
        // the event detail along with the product page. Later pages request products only.
        if (dataPage.currentPage == 1){
            if (detailDatas.mPromotionType != ApiConstants.PromotionType.限时惠.type && couponPromptView.canFullPrompt()) {
                couponPromptView.setVisibility(View.VISIBLE);
                if (swipeToLoadLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) swipeToLoadLayout.getLayoutParams()).topMargin = (int) DisplayUtil.dp2px(84);
                }
            }
            // The two requests are issued one after the other, and their results arrive through
            // showEventDetail and showProductList.
            mPresenter.createDetailRequest(detailDatas.mEventId,detailDatas.mPromotionType,loadType);
            mPresenter.createPageRequest(dataPage,detailDatas.mPromotionType,loadType);
        } else{
            mPresenter.createPageRequest(dataPage,detailDatas.mPromotionType,loadType);
        }
    }

    /**
     * Returns null when the detail is not loaded or the event is running. Off the shelf is checked
     * before the time phase. Before the start, 限时惠 cannot be bought while other types are bought
     * at the original price.
     */
    private String getPromotionStateMessage() {
        if (eventDetail == null) {
            return null;
        }

        int timeState = getTimeState();
        String message = null;
        boolean userLevelPrice = eventDetail.promotionType == ApiConstants.PromotionType.限时惠.type;
        if (eventDetail.state == ApiConstants.PublishState.已下架.type) {
            message = "活动已下架，不能购买";
        } else if (timeState == TimeCountDownTextView.ActiveTimeState.未开始.state) {
            message = "活动未开始，" + (userLevelPrice ? "不能购买" : "按原价购买");
        } else if (timeState == TimeCountDownTextView.ActiveTimeState.已结束.state) {
            message = "活动已结束，不能购买";
        }
        return message;
    }

    @Override
    public void onRefresh() {
        dataPage.currentPage = 1;
        recommendPage = 1;
        totalCount = 0;
        recommendTotalCount = 0;
        loadData(2);
    }

    @Override
    public void onLoadMore() {
        if (totalCount > adapter.getProductCount()) {
            dataPage.currentPage++;
            loadData(3);
        } else {
            if (adapter.getRecommendCount() > 0) {
                ++recommendPage;
            }
            loadRecommends();
        }
    }

    /**
     * The purchase target is derived from the promotion type, and the request is scoped to the
     * special area and the event.
     */
    private void loadRecommends() {

        int purchaseTarget = recommendPresenter.gePurchaseTarget(detailDatas.mPromotionType);
        RecommendListBean recommendListBean = recommendPresenter.getRecommendData(purchaseTarget, detailDatas.mSpecialAreaId, detailDatas.mEventId);
        recommendPresenter.getRecomments(recommendListBean, recommendPage, pageSize, new RecommendCallBackListener());
    }

    /**
     * An inner class so the callbacks can update this activity's paging fields and views.
     */
    class RecommendCallBackListener implements RecommendProductListPresenter.OnRecommendProductListListener {

        @Override
        public void onRecommends(RSQueryProductList list) {
            // Stops the load-more spinner and re-enables load-more, which the last-item trigger
            // had disabled.
            showLoadState(3);
            enableLoadMore(true);
            if (recyclerView != null) {
                if (list.data != null && list.data.size() > 0) {
                    recommendTotalCount = list.totalCount;
                    if (recommendTotalCount > 0) {
                        int lastRecommendCount = list.data.size();
                        int totalRecommendCount = adapter.getRecommendCount() + lastRecommendCount;
                        // When this page completes an odd total, its last item is dropped so the
                        // two-column grid ends on a full row. For example, a total of 25 with 20
                        // shown and 5 returned appends 4.
                        if (recommendTotalCount == totalRecommendCount && recommendTotalCount % 2 == 1) {
                            list.data.remove(lastRecommendCount - 1);
                        }
                        // The stored total is made even to match the trimmed list.
                        if (recommendTotalCount % 2 == 1) {
                            recommendTotalCount = recommendTotalCount - 1;
                        }
                        if (recommendPage == 1) {
                            adapter.setRecommendSkus(list.data);
                        } else {
                            adapter.appendRecommendSkus(list.data);
                        }
                        // More pages are allowed only when a full page came back. For example, a
                        // page size of 20 with 12 returned stops loading, and a trimmed final page
                        // also counts as short.
                        recyclerView.setCanLoadMore(!(pageSize > list.data.size()));
                    } else {
                        recyclerView.setCanLoadMore(false);
                    }

                } else if (list.totalPages > recommendPage) {
                    recommendPage++;
                    loadRecommends();
                } else {
                    // Nothing left to load. The page advanced by onLoadMore is undone and the user
                    // is told only when beyond the first page.
                    recyclerView.setCanLoadMore(false);
                    if (recommendPage > 1) {
                        --recommendPage;
                        onShowToast("没有更多数据了");
                    }
                }
            }
        }

        @Override
        public void onRecommendFailed(int errorCode) {
            showLoadState(3);
            enableLoadMore(true);
            // onLoadMore advanced the page once recommendations were shown; the next load-more
            // asks for the failed page again.
            if (adapter.getRecommendCount() > 0) {
                --recommendPage;
            }
        }
    }

    @Override
    public void getShopCartNumber() {
        if (detailDatas.mPromotionType == ApiConstants.PromotionType.限时惠.type) {
            mPresenter.loadShopCartCount();
        }
    }

    @Override
    public void onProductClick(View itemView, ProductSkuVO skuVO, int position) {
        String stateMessage = getPromotionStateMessage();
        if (!StringUtil.isNullOrEmpty(stateMessage)) {
            ToastUtils.showToast(mContext, stateMessage);
        }
        trackEvent("Promotion_Product_View", "点击活动中的产品", skuVO.productSkuId);
        ProductDetail.Builder productBuilder = new ProductDetail.Builder();
        productBuilder.mSkuId(skuVO.productSkuId).mImgUrl(skuVO.imgUrl).imgsUrl(skuVO.imgsUrl);
        if (eventDetail != null) {
            // The promotion fields are attached only after the detail has loaded. The current time
            // state is always passed, and it is -1 before the first tick.
            productBuilder.mSaleType(eventDetail.promotionType)
                    .mSaleId(eventDetail.activityId)
                    .mSaleName(eventDetail.name)
                    .mSaleState(eventDetail.state)
                    .mSaleTimeShow(eventDetail.showCountdownTime)
                    .mStartTime(eventDetail.beginDate)
                    .mEndTime(eventDetail.endDate)
                    .enjoyUserLevelDiscount(eventDetail.enjoyUserLevelDiscount);
        }
        ProductDetail productDetail = productBuilder.mSaleTimeState(activeTimeState).build();
        String detail = String.format(RouterRules.CI_START_PRODUCT_DETAIL_ACTIVITY, ShopCartStringUtil.getUTF8Json(productDetail), "");
        ZenderixRouter.getClient(this)
                .build(detail)
                .navigate();
    }

    @Override
    public void onAddToCart(View itemView, ProductSkuVO skuVO, int minusOrPlus) {
        int whereTogoType = ApiConstants.WhereTogoType.购物车.type;
        int productType = ApiConstants.ProductType.普通商品.type;
        if (eventDetail.promotionType == ApiConstants.PromotionType.限时惠.type) {
            productType = ApiConstants.ProductType.限时惠商品.type;
            skuVO.sourceId = eventDetail.activityId;
        }
        UserLevelCallBack callBack = new UserLevelCallBack.Builder().enjoyUserLevelDiscount(eventDetail.enjoyUserLevelDiscount)
                .promotionId(eventDetail.activityId)
                .promotionType(eventDetail.promotionType)
                .promotionState(eventDetail.state)
                .skuVO(skuVO)
                .productType(productType)
                .whereTogoType(whereTogoType)
                .eventLabel("商品列表_加入购物车")
                .build();
        if (eventDetail.enjoyUserLevelDiscount) {
            userLevelClickListener.onContinueBuy(callBack);
        } else {
            boolean isTimeLimited = eventDetail.promotionType == ApiConstants.PromotionType.限时惠.type;
            // For types other than 限时惠 the dialog shows at most once per page instance. For 限时惠 it
            // shows every time, but only when the count is above zero. Without the dialog the
            // change goes on as if continued.
            if ((userLevelDialogShown || isTimeLimited) && !(isTimeLimited && skuVO.mCurrentNumber > 0)) {
                userLevelClickListener.onContinueBuy(callBack);
                return;
            }
            if (!isTimeLimited) {
                userLevelDialogShown = true;
            }
            // The dialog's continue action calls userLevelClickListener with the same callback,
            // which leads to the same write path as the direct call.
            UserlevelDialog userlevelDialog = new UserlevelDialog(mContext);
            String content = buildUserLevelContent(isTimeLimited, eventDetail.getUserLevelName());
            userlevelDialog.setContent(content)
                    .setCallBack(callBack)
                    .setOnUserLevelClickListener(userLevelClickListener)
                    .show();
        }
    }

    /**
     * Splits a 限时惠 quantity into two cart lines. Up to maxNumber stays at the limited price, and
     * the remainder is a normal product at sellPrice. For example, 7 with a maximum of 5 writes 5
     * and then 2, while 3 writes 3 and then 0.
     */
    private void updateSkuCount(ProductSkuVO skuVO) {
        try {
            // A clone is written so the list's own SKU keeps its displayed price, type and source.
            ProductSkuVO cartSku = (ProductSkuVO) skuVO.clone();
            // Caps the limited-price line at maxNumber.
            cartSku.mCurrentNumber = skuVO.mCurrentNumber >= skuVO.maxNumber ? skuVO.maxNumber : skuVO.mCurrentNumber;
            databaseManager.updateCount(cartSku);

            // The second write reuses the same clone, so price, productType and sourceId are
            // overwritten after the first write. The zero-count case is written too.
            cartSku.price = cartSku.sellPrice;
            cartSku.productType = ApiConstants.ProductType.普通商品.type;
            cartSku.sourceId = cartSku.productSkuId;
            cartSku.mCurrentNumber = skuVO.mCurrentNumber > skuVO.maxNumber ? skuVO.mCurrentNumber - skuVO.maxNumber : 0;
            databaseManager.updateCount(cartSku);
            refreshBottomBar();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

    }

    /**
     * 限时惠 uses the combined template, filled with the word "活动" and the level name. Other types
     * use the sale template with the level name only.
     */
    private String buildUserLevelContent(boolean isTimeLimited, String userLevelName) {
        final String content;
        if (isTimeLimited) {
            String name = "活动";
            content = String.format(mContext.getResources().getString(R.string.user_level_dialog_combine_content), name, userLevelName);
        } else {
            content = String.format(mContext.getResources().getString(R.string.user_level_dialog_sale_content), userLevelName);
        }
        return content;
    }

    private ProductSkuVO swapPrices(ProductSkuVO skuVO) {
        double originPrice = skuVO.price;
        double sellPrice = skuVO.sellPrice;
        skuVO.price = sellPrice;
        skuVO.sellPrice = originPrice;
        return skuVO;
    }

    @Override
    public void onMinusOrPlusPrice(ProductSkuVO skuVO) {
        onAddToCart(null, skuVO, -1);
    }

    /**
     * Chooses the bottom bar variant. With no promotion SKU it shows zeros. A multi-shop promotion
     * gets the generic bar with no column item, a dealer group gets the dealer bar, and anything
     * else gets the column's bar.
     */
    private void refreshBottomBar() {
        ProductSkuVO minProduct = adapter.getFirstPromotionSku();
        if (minProduct == null) {
            bottomSubTotalView.setSubTotalPrice("0");
            bottomSubTotalView.setShopCartText("去购物车(0)");
            bottomSubTotalView.setPrompt("");
        } else if (eventDetail != null && eventDetail.multipleShopPromotion) {
            refreshShopCartBar(null, true);
        } else if (isDealerMinimumReached(minProduct)) {
            refreshDealerBar(minProduct);
        } else {
            refreshShopCartBar(detailDatas.mItem, false);
        }
    }

    /**
     * True for a dealer-mode SKU whose group info reports isDealerShopLeast. A null SKU or missing
     * group info gives false.
     */
    private boolean isDealerMinimumReached(ProductSkuVO minProduct) {
        return minProduct != null && ApiConstants.ProductSaleMode.经销商.model == minProduct.saleMode
                && minProduct.productGroupInfo != null
                && minProduct.productGroupInfo.isDealerShopLeast();
    }

    /**
     * The local totalCount is separate from the paging field of the same name. Index 0 of the
     * database result is the amount and index 1 is the quantity, and a parse failure leaves the
     * affected value at 0.
     */
    private void refreshShopCartBar(PurchaseColumnListVO item, boolean multi) {
        double subtotalAmount = 0;
        int totalCount = 0;
        String[] strings = database.getSubtotalAndQuantity(null);
        String amount = strings[0];
        String count = strings[1];
        try {
            subtotalAmount = Double.parseDouble(amount);
            totalCount = Integer.parseInt(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String subtotalAmountText = StringUtil.getCurrencySymbol() + Tools.formatDouble(subtotalAmount);
        bottomSubTotalView.setSubTotalPrice(subtotalAmountText);
        String shopCartText = "去购物车(" + totalCount + ")";
        bottomSubTotalView.setShopCartText(shopCartText);
        GetAppSettingPresenter presenter = new GetAppSettingPresenter(mContext);
        // The minimum purchase amount comes from app settings for the given column item, and it
        // feeds the coupon tips below.
        double priceLimit = presenter.loadShopCartBottomMinBuyAmount(item);
        boolean timelimitPromotions = eventDetail != null
                && eventDetail.promotionType == ApiConstants.PromotionType.限时惠.type;
        String couponTips;
        // 限时惠 and multi-shop promotions use the time-limited tips variant. Other promotions use
        // the standard tips.
        if ((timelimitPromotions
                || multi)) {
            couponTips = CouponTipsUtil.getCouponTipsTimelimitPromotion(this, item, priceLimit,
                    false, "", "");
        } else {
            couponTips = CouponTipsUtil.getCouponTips(this, item, priceLimit, false, "", "");
        }
        bottomSubTotalView.setPrompt(couponTips);
    }

    /**
     * Builds the same subtotal and count as the shop-cart bar, but the tips use the dealer group's
     * minimum order amount, shop name and shop id, with the dealer flag set.
     */
    private void refreshDealerBar(ProductSkuVO minProduct) {
        ProductGroupInfoVO groupInfoVO = minProduct.productGroupInfo;
        double subtotalAmount = 0;
        int totalCount = 0;
        String[] strings = database.getSubtotalAndQuantity(null);
        String amount = strings[0];
        String count = strings[1];
        try {
            subtotalAmount = Double.parseDouble(amount);
            totalCount = Integer.parseInt(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String subtotalAmountText = StringUtil.getCurrencySymbol() + Tools.formatDouble(subtotalAmount);
        bottomSubTotalView.setSubTotalPrice(subtotalAmountText);
        String shopCartText = "去购物车(" + totalCount + ")";
        bottomSubTotalView.setShopCartText(shopCartText);
        String dealerText;
        if (StringUtil.isNullOrEmpty(groupInfoVO.shopName)) {
            dealerText = "";
        } else {
            dealerText = groupInfoVO.shopName;
        }
        String couponTips = CouponTipsUtil.getCouponTipsTimelimitPromotion(this, detailDatas.mItem, groupInfoVO.leastOrderAmount,
                true, dealerText, groupInfoVO.shopId);
        bottomSubTotalView.setPrompt(couponTips);
    }

    @Override
    public void onCountDownReady(PromotionDetailCountDownView countDownView) {
        this.countDownView = countDownView;
        updateCountDown(activeTimeState, remainingTime);
    }

    /**
     * Does nothing until both the header view and the detail exist. The initial -1 state matches
     * no branch.
     */
    private void updateCountDown(int activeTimeState, long remainingTime) {
        if (countDownView == null || eventDetail == null) {
            return;
        }
        if (activeTimeState == TimeCountDownTextView.ActiveTimeState.未开始.state) {
            showCountDownLabel("距开始");
            countDownView.countDownView.start(remainingTime);
        } else if (activeTimeState == TimeCountDownTextView.ActiveTimeState.进行中.state) {
            showCountDownLabel("距结束");
            countDownView.countDownView.start(remainingTime);
        } else if (activeTimeState == TimeCountDownTextView.ActiveTimeState.已结束.state) {
            hideCountDown();
        }

    }

    /**
     * When the event hides its countdown, the phase label is also suppressed and the layout
     * collapses as in hideCountDown.
     */
    private void showCountDownLabel(String text) {
        if (eventDetail.showCountdownTime) {
            countDownView.headerTextView.setVisibility(View.VISIBLE);
            countDownView.headerTextView.setText(text);
            countDownView.countDownView.setVisibility(View.VISIBLE);
            countDownView.levelTagTextView.setGravity(Gravity.END);
        } else {
            hideCountDown();
        }
    }

    /**
     * If a level tag is visible, the layout stays and only the countdown parts hide, with the tag
     * moving to the start. Otherwise the whole countdown layout is hidden.
     */
    private void hideCountDown() {
        if (countDownView.levelTagTextView.getVisibility() == View.VISIBLE) {
            countDownView.headerTextView.setVisibility(View.GONE);
            countDownView.countDownView.setVisibility(View.GONE);
            countDownView.levelTagTextView.setGravity(Gravity.START);
        } else {
            countDownView.countDownLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEventDetail(RSEventDetail rsEventDetail) {
        eventDetail = rsEventDetail.data;
        serviceTime = rsEventDetail.serviceTime;
        startCountDown();
        setNoDataViewVisible(false);
        adapter.updateEventDetail(rsEventDetail);

        // May fill in the purchase column from the event's special area, which changes the prompt
        // text, the margin and the bottom bar.
        loadItemFromDetail(rsEventDetail);

        // For non-tourists, the share button depends on the major part of a stored version
        // setting. For example, "4.2" shows it, "3.9" hides it, and a missing or non-numeric value
        // hides it. Tourists keep the layout's default visibility.
        if (loginType != ApiConstants.LoginType.游客.loginType) {
            GetSettingValuePresenter presenter = new GetSettingValuePresenter(mContext);
            String versionStr = presenter.getValueByKey(GetSettingValuePresenter.SettingValues.小程序版本号.value);
            if (StringUtil.isNullOrEmpty(versionStr)) {
                shareView.setVisibility(View.GONE);
            } else {
                try {
                    String[] lists = versionStr.split("\\.");
                    Integer versionInt = new Integer(lists[0]);
                    if (versionInt >= 4) {
                        shareView.setVisibility(View.VISIBLE);
                    } else {
                        shareView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    shareView.setVisibility(View.GONE);
                }
            }

        }


        String stateMessage = getPromotionStateMessage();
        if (!StringUtil.isNullOrEmpty(stateMessage)) {
            // Shown for 1500 ms so the user sees why buying may be limited.
            ToastTools.showToast(mContext, stateMessage, 1500);
        }

        // Re-posted here so the exposure runs with the header present. The message only reports
        // when the detail is loaded.
        scheduleFirstExposure();
    }

    /**
     * Runs only when the intent supplied no purchase column and the event names a special area. A
     * lookup miss leaves everything unchanged.
     */
    private void loadItemFromDetail(RSEventDetail rsEventDetail) {
        if (detailDatas.mItem != null || rsEventDetail == null ||
                rsEventDetail.data == null || StringUtil.isNullOrEmpty(rsEventDetail.data.specialAreaId)) {
            return;
        }
        detailDatas.mItem = PurchaseColumnListVO.getItem(rsEventDetail.data.specialAreaId);
        if (detailDatas.mItem == null) {
            return;
        }
        GetAppSettingPresenter presenter = new GetAppSettingPresenter(PromotionDetailActivity.this);
        BatchSettingVO vo = SPStorage.getAppSetting(mContext);
        discountDesc = presenter.getDiscountDesc(vo, detailDatas.mItem);
        couponPromptView.setPrompt(discountDesc);
        if (swipeToLoadLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int margin = getPromptMargin(rsEventDetail.data);
            ((ViewGroup.MarginLayoutParams) swipeToLoadLayout.getLayoutParams()).topMargin = (int) DisplayUtil.dp2px(margin);
        }
        refreshBottomBar();
    }

    /**
     * 44dp when the event is 限时惠 or the prompt cannot show, and 84dp when the prompt row is
     * visible.
     */
    private int getPromptMargin(EventDetail data) {
        boolean timelimitPromotions = data.promotionType == ApiConstants.PromotionType.限时惠.type;
        return (timelimitPromotions || !couponPromptView.canFullPrompt()) ? 44 : 84;
    }

    @Override
    public void showStatus(int status) {
        super.setNoDataViewShow(status,"",0);
    }

    @Override
    public void showProductList(RSQueryProductList data) {
        enableLoadMore(true);
        if (data.data != null && data.data.size() > 0) {
            totalCount = data.totalCount;
            if (dataPage.currentPage == 1) {
                adapter.setPromotionData(detailDatas, data.data);
                locateSkuPosition(data.data);
                scheduleFirstExposure();
            } else {
                adapter.setPromotionSkus(data.data);
            }
            recyclerView.setCanLoadMore(true);
            if (scrollListener != null) {
                // One header row (the event header) precedes the products for the footer index
                // counter.
                scrollListener.setHeaderCount(1);
                scrollListener.setTotalCount(data.totalCount);
            }
        }else if (data.totalPages > dataPage.currentPage) {
            dataPage.currentPage++;
            loadData(adapter.getRecommendCount() > 0 ? 3 : 1);
        }else if (dataPage.currentPage > 1) {
            dataPage.currentPage--;
        }else {
            // No promotion products at all: the list is cleared and recommendations start straight
            // away.
            recyclerView.setCanLoadMore(false);
            totalCount = 0;
            adapter.setPromotionData(detailDatas, null);
            loadRecommends();
        }
        // Runs after every response so the subtotal matches the newly loaded SKUs.
        refreshBottomBar();
    }

    @Override
    public void showLoadState(int loadType) {
        if (loadType == 0) {
            setProgersssDialogVisible(false);
        } else if (loadType == 1) {
            setProgersssDialogVisible(true);
        } else if (loadType == 2) {
            if (swipeToLoadLayout != null)
            swipeToLoadLayout.setRefreshing(false);
        } else if (loadType == 3) {
            if (swipeToLoadLayout != null)
                swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void showStatusMessage(int status, @StringRes int message) {
        enableLoadMore(true);
        recyclerView.setCanLoadMore(false);
        onShowToast(getResources().getString(message));
        if (status == 1) {
            super.setNoDataViewShow(status,null,0);
        } else if (dataPage.currentPage == 1) {
            super.setNoDataViewShow(status,message,0);
        } else {
            dataPage.currentPage--;
        }
    }

    private void enableLoadMore(boolean canLoadMore){
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setLoadMoreEnabled(canLoadMore);
        }
    }

    @Override
    public void showShopCartCount(int count){
        if (count > 0) {
            String countText = count > 99 ? "99+" : String.valueOf(count);
            floatingShopCartNumber.setVisibility(View.VISIBLE);
            floatingShopCartNumber.setText(countText);
        }
    }

    @Override
    public void showEmpty() {
        floatingShopCartNumber.setVisibility(View.GONE);
    }

    @Override
    public void onError(int errorCode) {
    }

    @Override
    public void onShowToast(String message) {
        ToastUtils.showToast(mContext,message);
    }

    /**
     * Every product event carries the column, promotion and SKU ids under this page's id.
     */
    private void trackEvent(String action, String label, String skuId) {
        String columnId = detailDatas.mItem != null ? detailDatas.mItem.columnId : null;
        Map<String, Object> otherInfo = new Arg.Builder().put("AreaId", columnId)
                .put("PromotionId", detailDatas.mEventId)
                .put("PromotionType", detailDatas.mPromotionType)
                .put("SkuId", skuId).build().getArgs();
        EvenBaseArg arg = new EvenBaseArg(action, label, getPageId(), otherInfo);
        YJPAgent.onEvent(arg);
    }

    /**
     * The promotion state is added only after the detail has loaded, and the city only when a user
     * detail is stored.
     */
    private void trackShareEvent() {
        String columnId = detailDatas.mItem != null ? detailDatas.mItem.columnId : null;
        Arg.Builder builder = new Arg.Builder().put("AreaId", columnId)
                .put("PromotionId", detailDatas.mEventId)
                .put("PromotionType", detailDatas.mPromotionType);
        if (eventDetail != null) {
            builder.put("PromotionState", activeTimeState);
        }
        UserDetailVO userDetailVO = SPStorage.getUserDetail(mContext);
        if (userDetailVO != null) {
            builder.put("CityId", userDetailVO.getCityId());
        }
        Map<String, Object> otherInfo = builder.build().getArgs();
        EvenBaseArg arg = new EvenBaseArg("Promotion_Share", "分享活动", getPageId(), otherInfo);
        YJPAgent.onEvent(arg);
    }

    @Override
    protected <T> Object getPageStartBusiness() {
        return buildPageArgs();
    }

    @Override
    protected <T> Object getPageEndBusiness() {
        return buildPageArgs();
    }

    private Map<String, Object> buildPageArgs() {
        String columnId = detailDatas.mItem != null ? detailDatas.mItem.columnId : null;
        Arg.Builder builder = new Arg.Builder().put("AreaId", columnId)
                .put("PromotionId", detailDatas.mEventId)
                .put("PromotionType", detailDatas.mPromotionType);
        if (eventDetail != null) {
            builder.put("PromotionName", eventDetail.name)
                    .put("PromotionState", activeTimeState)
                    .put("PromotionBeginTime", eventDetail.beginDate)
                    .put("PromotionEndTime", eventDetail.endDate);
        }
        return builder.build().getArgs();
    }

    @Override
    protected String getPageId() {
        return "Promotion";
    }

    @Override
    protected String setPageName() {
        return "活动详情";
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(AddressPresenter.isNotRefreshAfterAddressChange(mContext)){
            if (detailDatas.mItem != null) {
                detailDatas.mItem = PurchaseColumnListVO.getItem(detailDatas.mItem.columnId);
            }
            canSelfPick = loadSelfPickSettings();
            adapter.setCanSelfPick(canSelfPick);
            dataPage.refreshAddressId(mContext);
            onRefresh();
        } else {
            firstExposure();
        }
        // Cart numbers and the bottom bar are refreshed on every resume so changes made on other
        // screens appear here.
        adapter.refreshCartNumbers();
        refreshBottomBar();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected boolean needRefreshAfterAddressChanged() {
        return true;
    }

    /**
     * Returns -1 before the detail loads. The time is taken from the stored server time string, so
     * the phase reflects the moment of that response and not the running timer. A parse failure
     * falls back to 未开始.
     */
    public int getTimeState() {
        long startedTimeMillis, endedTimeMillis, serverTimeMillis;
        if (eventDetail == null) {
            return -1;
        }
        try {
            startedTimeMillis = dateFormat.parse(eventDetail.beginDate).getTime();
            endedTimeMillis = dateFormat.parse(eventDetail.endDate).getTime();
            serverTimeMillis = dateFormat.parse(serviceTime).getTime();
            boolean startedCase = serverTimeMillis >= startedTimeMillis && serverTimeMillis < endedTimeMillis;
            boolean waitCase = serverTimeMillis < startedTimeMillis;
            boolean endCase = serverTimeMillis > endedTimeMillis;
            Log.e("pptest", "getTimeState startedCase : " + startedCase + " , waitCase : " + waitCase + " , endCase : " + endCase);
            if (waitCase) {
                return TimeCountDownTextView.ActiveTimeState.未开始.state;
            } else if (startedCase) {
                return TimeCountDownTextView.ActiveTimeState.进行中.state;
            } else if (endCase) {
                return TimeCountDownTextView.ActiveTimeState.已结束.state;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TimeCountDownTextView.ActiveTimeState.未开始.state;
    }

    /**
     * Reports the items visible right now through the same adapter lookup used for paging
     * exposure.
     */
    private void firstExposure() {
        YJPExposurePage.getInstance().firstExpsure(recyclerView, new YJPExposurePage.ProductToExposure() {
            @Override
            public Exposure getExposure(int position) {
                return adapter != null ? adapter.getExposure(position) : null;
            }
        });
    }

    /**
     * Any pending exposure is dropped first, so only the latest request fires, 2000 ms later. The
     * event-loaded flag is captured at scheduling time.
     */
    private void scheduleFirstExposure() {
        handler.removeMessages(MSG_FIRST_EXPOSURE);
        Message msg = handler.obtainMessage();
        msg.what = MSG_FIRST_EXPOSURE;
        msg.obj = eventDetail != null;
        handler.sendMessageDelayed(msg, 2000);
    }

}
