/*
 * Shows a combined-product promotion page and lets the user add it to the cart or order it.
 * initDatas parses the promotion from a JSON intent extra, reads cached setting hints and login
 * state, sets up a vlayout DelegateAdapter and calls reload. showCompositeProduct then stacks
 * sub-adapters for the product, its tags, an optional address/service row and the item list, and
 * pages recommended products in below them. The countdown row reports itself through
 * onCombineCountDownReady, after which showCountDown switches the bottom bar between disabled
 * hints and the quantity, cart and buy controls. Cart and buy clicks pass through startBuyFlow and
 * userLevelClickListener, which check quantity and activity state before handing one ProductSkuVO
 * to Utils.addShopCartOrBuyNow; productData, set only in showCompositeProduct, is read by the
 * click, share and countdown paths.
 */
package com.mirito.shopmall.product.promotion.ui;

import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.zenderix.router.ZenderixRouter;
import com.zenderix.router.ExtendType;
import com.zenderix.router.RouterCallback;
import com.vellalix.RouterRules;
import com.vellalix.common.agentbean.Arg;
import com.vellalix.common.anim.BackAndZoomAnimator;
import com.vellalix.common.anim.OnBackAndZoomAnimListener;
import com.vellalix.common.base.BaseWebViewActivity;
import com.vellalix.common.base.draglistener.OnDragFinishListener;
import com.vellalix.common.callback.YJPModelCallback;
import com.vellalix.common.dialog.DefaultNoticeDialog;
import com.vellalix.common.dialog.UserlevelDialog;
import com.vellalix.common.dialog.model.UserLevelCallBack;
import com.vellalix.common.model.WebModel;
import com.vellalix.common.pmodel.ProductDetail;
import com.vellalix.common.rqbean.RQEventDetail;
import com.vellalix.common.rsbean.CompositeProductRO;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.rsbean.PurchaseColumnListVO;
import com.vellalix.common.rsbean.RSAddress;
import com.vellalix.common.rsbean.RSEventDetail;
import com.vellalix.common.rsbean.RSGetCompositeProduct;
import com.vellalix.common.rsbean.RSQueryProductList;
import com.vellalix.common.rsbean.UserAddressVO;
import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.temporary.mvpbase.BaseMvpActivity;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.OnMoveViewTouchListener;
import com.vellalix.common.tools.PageSizeUtils;
import com.vellalix.common.tools.PurchaseColumnListPresenter;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.tools.ShareUtils;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.common.tools.Util_V2;
import com.vellalix.common.widgets.BatchNumberView;
import com.vellalix.common.widgets.LoadMoreRecyclerView;
import com.vellalix.common.widgets.NumberChooseView;
import com.vellalix.common.widgets.TimeCountDownTextView;
import com.vellalix.commonbusiness.businessmodel.TouristsInfo;
import com.vellalix.main.presenter.GetSettingValuePresenter;
import com.vellalix.productnew.RecommendProductListPresenter;
import com.vellalix.productnew.adapter.bean.RecommendParameter;
import com.vellalix.productnew.adapter.viewholder.ItemRecommendProductViewHolder;
import com.vellalix.productnew.interfaces.OnAddOrBuySuccessListener;
import com.vellalix.productnew.interfaces.OnLargeImageClickListener;
import com.vellalix.productnew.interfaces.OnProductItemClickListener;
import com.vellalix.productnew.interfaces.OnSwitchAddressClickListener;
import com.vellalix.productnew.model.CombineDetailDatas;
import com.vellalix.productnew.model.RecommendListBean;
import com.vellalix.productnew.utils.AddShopCartOrBuyNow;
import com.vellalix.productnew.utils.Utils;
import com.vellalix.products.activity.ProductImageDisplayActivity;
import com.vellalix.products.viewmodel.ProductDetailAddresssDialog;
import com.google.gson.reflect.TypeToken;
import com.alvovo.tools.okhttp.request.RequestCall;
import com.alvovo.tools.utils.GsonTools;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.adapter.viewholder.LayoutCombineDetailCountDown;
import com.mirito.shopmall.product.promotion.interfaces.OnCombineDetailCountDownListener;
import com.mirito.shopmall.product.promotion.interfaces.OnItemClickListener;
import com.mirito.shopmall.product.promotion.mvp.contract.CombineDetailContract;
import com.mirito.shopmall.product.promotion.mvp.presenter.CombineDetailPresenterImpl;
import com.mirito.shopmall.product.promotion.widget.ProductDetailServiceDialog;
import com.teldalia.analytics.EvenBaseArg;
import com.teldalia.analytics.YJPAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the View of CombineDetailContract and as listener for refresh, load-more, dialogs, drag
 * finish and adapter rows, so the adapters the presenter builds call straight back into this
 * activity.
 */
public class CombineProductDetailActivity extends BaseMvpActivity<CombineDetailContract.View, CombineDetailPresenterImpl>
        implements OnLoadMoreListener, OnRefreshListener, OnBackAndZoomAnimListener, OnDragFinishListener,
        ItemRecommendProductViewHolder.OnAddShopCartClickListener, OnLargeImageClickListener,
        OnProductItemClickListener, OnSwitchAddressClickListener,
        ProductDetailAddresssDialog.OnAddressChangeSuccessListener, OnCombineDetailCountDownListener,
        OnItemClickListener, CombineDetailContract.View {
    /**
     * Intent extra key whose value is a JSON string that initDatas parses into CombineDetailDatas;
     * reload and the recommendation query read its mPromotionId.
     */
    public static final String PARAMS_DATAS = "params_datas";

    private RelativeLayout parentLayout;
    private SwipeToLoadLayout swipeLayout;
    private LoadMoreRecyclerView recyclerView;
    /**
     * Quantity picker; updateBuyControls sets its range and unit, and its current number is what
     * the buy flow sends.
     */
    private BatchNumberView numberChooseView;
    private TextView joinCartView;
    private TextView buyView;
    private ImageView returnTopView;
    /**
     * Shown or hidden in showCompositeProduct from the login type and the configured version
     * number.
     */
    private View shareView;

    /**
     * Set only by onCombineCountDownReady once the countdown row is bound; showCountDown does
     * nothing while it is null, and onDestroy stops its timer.
     */
    LayoutCombineDetailCountDown countDownLayout;

    /**
     * Height recorded by the one-shot global layout listener; ensureAnimator passes it to
     * BackAndZoomAnimator, so it is 0 if read before the first layout.
     */
    private int parentHeight;
    /**
     * Pool handed to the combine adapter; view type 0 keeps at most 3 recycled views.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    private DelegateAdapter delegateAdapter;
    /**
     * Parsed from the intent; showCompositeProduct writes mSpecialAreaId into it and
     * onAddressChangeSuccess can replace mSpecialData.
     */
    private CombineDetailDatas detailDatas;
    private RecommendProductListPresenter recommendPresenter;
    /**
     * Handle of the latest detail request, cancelled in onDestroy.
     */
    private RequestCall requestCall;

    /**
     * 1-based recommendation page; reset to 1 on each detail response, raised by onLoadMore and
     * stepped back when a page comes back empty or fails.
     */
    private int pageNumber = 1;
    /**
     * Default of 20, replaced in initDatas by PageSizeUtils.getPageSize; also the size a page must
     * reach for load-more to stay on.
     */
    private int pageSize = 20;

    /**
     * Composite product of the last successful detail response; null until the first one arrives.
     */
    private CompositeProductRO productData;

    private BackAndZoomAnimator animator;

    /**
     * Login type, audit state and user detail are read only in initDatas, so later changes in
     * storage are not seen by these fields while the page lives.
     */
    private int loginType;
    private int userState;
    private String presaleTag;
    private UserDetailVO userDetail;

    /**
     * Server-configured hint texts for tourists and rejected-audit users; initDatas gives each a
     * built-in fallback.
     */
    private String touristPriceHint;
    private String touristBuyHint;
    private String auditPriceHint;
    private String auditBuyHint;

    @Override
    protected int initLayoutId() {
        return R.layout.promotion_activity_combine_product_detail;
    }

    /**
     * Sets the page up in order: parse the intent, read settings and user state, find views,
     * measure the parent, configure the RecyclerView with a VirtualLayoutManager and
     * DelegateAdapter, then show progress and start the first request. initViews has to run before
     * the measuring and adapter setup, since both use the views it looks up.
     */
    @Override
    protected void initDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            // GsonTools turns the extra's JSON string into the CombineDetailDatas whose promotion
            // id drives reload and the recommendation query.
            detailDatas = GsonTools.fromJson(intent.getStringExtra(PARAMS_DATAS), CombineDetailDatas.class);
        }

        // Settings map cached by SPStorage; each entry read here is cast to String, so it is
        // expected to be a string or absent.
        Map values = SPStorage.getValueSettings(mContext);
        if (values != null) {
            presaleTag = (String) values.get(GetSettingValuePresenter.SettingValues.预售产品标签.value);
            touristPriceHint = (String) values
                    .get(GetSettingValuePresenter.SettingValues.未登录查看价格描述.value);
            touristBuyHint = (String) values.get(GetSettingValuePresenter.SettingValues.未登录购买描述.value);
            auditPriceHint = (String) values.get(GetSettingValuePresenter.SettingValues.审核拒绝查看价格描述.value);
            auditBuyHint = (String) values.get(GetSettingValuePresenter.SettingValues.审核拒绝购买描述.value);
        }
        // Each hint falls back to a fixed text when StringUtil.isNullOrEmpty reports it missing,
        // which also covers a null settings map.
        if (StringUtil.isNullOrEmpty(touristPriceHint)) {
            touristPriceHint = "登录后可查看价格，立即登录";
        }
        if (StringUtil.isNullOrEmpty(touristBuyHint)) {
            touristBuyHint = "登录后可购买，立即登录";
        }
        if (StringUtil.isNullOrEmpty(auditPriceHint)) {
            auditPriceHint = "审核通过后可查看价格";
        }
        if (StringUtil.isNullOrEmpty(auditBuyHint)) {
            auditBuyHint = "审核通过后可购买";
        }

        loginType = SPStorage.getLoginType(mContext);
        userState = SPStorage.getUserState();
        userDetail = SPStorage.getUserDetail(mContext);

        // PageSizeUtils may replace the default; the same value goes to the RecyclerView through
        // setPageSize and to each recommendation request.
        pageSize = PageSizeUtils.getPageSize(mContext, pageSize);
        recommendPresenter = new RecommendProductListPresenter(mContext);

        initViews();
        super.init("组合商品详情");

        // The parent's height is known only after layout, so a one-shot global layout listener
        // records it for the zoom animator.
        parentLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        parentHeight = parentLayout.getHeight();
                        // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN); below that
                        // the listener stays attached and keeps updating parentHeight on each
                        // layout.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            parentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });

        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        recyclerView.setPageSize(pageSize);
        // View type 0 is capped at 3 pooled views; other types keep the pool's default limit.
        recycledViewPool.setMaxRecycledViews(0, 3);

        delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);

        // The progress dialog is hidden again by showCompositeProduct, showResult, onError or
        // onShowToast.
        setProgersssDialogVisible(true);
        reload();
    }

    /**
     * Looks up the views used elsewhere; shareView gets its click listener here, the other buttons
     * in initEvents.
     */
    @Override
    protected void initViews() {
        shareView = findViewById(R.id.iv_share);
        shareView.setOnClickListener(this);
        parentLayout = findViewById(R.id.layout_parent);
        swipeLayout = findViewById(R.id.swipeToLoadLayout);
        recyclerView = findViewById(R.id.swipe_target);
        numberChooseView = findViewById(R.id.number_add);
        joinCartView = findViewById(R.id.tv_join_shopcar);

        joinCartView.setText("加入购物车");

        buyView = findViewById(R.id.tv_buy);
        returnTopView = findViewById(R.id.iv_return_top);
    }

    @Override
    protected void initEvents() {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        joinCartView.setOnClickListener(this);
        buyView.setOnClickListener(this);
        // The return-to-top button can be dragged; OnMoveViewTouchListener gets minimum sizes of
        // 44dp width and 50dp height converted to pixels.
        int minWidth = (int) DisplayUtil.dp2px(44.0F);
        OnMoveViewTouchListener listener = new OnMoveViewTouchListener(mContext, minWidth);
        listener.setMinHeight((int) DisplayUtil.dp2px(50.0F));
        returnTopView.setOnTouchListener(listener);
        returnTopView.setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    int position = ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findFirstVisibleItemPosition();
                    // The return-to-top button appears once the first visible item is past
                    // position 5: position 6 shows it, position 5 hides it.
                    if (position > 5) {
                        returnTopView.setVisibility(View.VISIBLE);
                    } else {
                        returnTopView.setVisibility(View.GONE);
                    }
                }
            }
        });

        // When the list's own last-item trigger fires, the swipe layout's load-more is switched
        // off so the two triggers do not both request the next page; loadRecommendProducts
        // switches it back on when the response or the failure arrives.
        recyclerView.setOnLastLoadMoreListener(new LoadMoreRecyclerView.OnLastLoadMoreListener() {

            @Override
            public void onLastLoadMore() {
                swipeLayout.setLoadMoreEnabled(false);
                CombineProductDetailActivity.this.onLoadMore();
            }
        });

        numberChooseView.setOnNumberChangeListener(numberChangeListener);
    }

    /**
     * Turns the quantity picker's limit callbacks into toasts; plain number changes need no
     * handling here.
     */
    private NumberChooseView.OnNumberChangeListener numberChangeListener = new NumberChooseView.OnNumberChangeListener() {
        @Override
        public void onNumberChange(int number) {

        }

        @Override
        public void aboveMaxCount(int count) {
            // A maximum above count means count is the stock figure, otherwise it is the purchase
            // limit: max 10 with count 6 gives the stock toast, count 10 gives the limit toast.
            if (numberChooseView.getMaxNumber() > count) {
                String content = "库存数量为" + count + numberChooseView.getNumberUnit();
                ToastUtils.showToast(mContext, content);
            } else {
                String content = "限购数量为" + count + numberChooseView.getNumberUnit();
                ToastUtils.showToast(mContext, content);
            }
        }

        @Override
        public void belowMinCount(int count) {
            // Only counts above 1 get a toast; 1 is the floor updateBuyControls uses when
            // minDeliverCount is not above 1, so reaching it needs no message.
            if (count > 1) {
                String content = "起购数量为" + count + numberChooseView.getNumberUnit();
                ToastUtils.showToast(mContext, content);
            }
        }
    };

    /**
     * Routes a recommended item by promotion type: combine products open another instance of this
     * page through the router, limited-time items first fetch their event details, and anything
     * else opens the plain product detail page with sku and images.
     */
    @Override
    public void onProductItemClick(ProductSkuVO skuVO, View view) {
        int promotionType = skuVO.getPromotionType();
        if (promotionType == ApiConstants.PromotionType.组合产品.type) {

            // The new CombineDetailDatas carries only the promotion id, serialized as UTF-8 JSON
            // into the route.
            CombineDetailDatas detailDatas = new CombineDetailDatas.Builder().mPromotionId(skuVO.getDiscountInfoAttendPromotionId()).build();
            String url = String.format(RouterRules.CI_START_COMBINE_PRODUCT_DETAIL_ACTIVITY, ShopCartStringUtil.getUTF8Json(detailDatas));
            ZenderixRouter.getClient(mContext).build(url).navigate();
        } else if (promotionType == ApiConstants.PromotionType.限时惠.type) {
            openLimitTimePromotion(skuVO);
        } else {
            ProductDetail detail = new ProductDetail.Builder().mSkuId(skuVO.productSkuId)
                    .mImgUrl(skuVO.imgUrl)
                    .imgsUrl(skuVO.imgsUrl)
                    .build();
            String url = String.format(RouterRules.CI_START_PRODUCT_DETAIL_ACTIVITY, ShopCartStringUtil.getUTF8Json(detail), "");
            ZenderixRouter.getClient(mContext).build(url).navigate();
        }
    }

    /**
     * Tags the sku with the product type and, for promotions, the source promotion id, then adds
     * it through the router as a one-item list and toasts from the router callback.
     */
    @Override
    public void onAddShopCartClick(View view, ProductSkuVO skuVO) {
        int promotionType = skuVO.getPromotionType();
        if (promotionType == ApiConstants.PromotionType.限时惠.type) {
            skuVO.productType = ApiConstants.ProductType.限时惠商品.type;
            skuVO.sourceId = skuVO.getDiscountInfoAttendPromotionId();
        } else if (promotionType == ApiConstants.PromotionType.组合产品.type) {
            skuVO.productType = ApiConstants.ProductType.组合商品.type;
            skuVO.sourceId = skuVO.getDiscountInfoAttendPromotionId();
        } else {
            skuVO.productType = ApiConstants.ProductType.普通商品.type;
        }

        if (skuVO.saleMode == ApiConstants.ProductSaleMode.经销商.model) {
            skuVO.setShopId(skuVO.companyId);
        }

        List<ProductSkuVO> skuVOs = new ArrayList<>();
        skuVOs.add(skuVO);

        // The ExtendType tells the router to decode the skuVOs argument as List<ProductSkuVO>
        // rather than a raw list.
        ZenderixRouter.getClient(mContext).build(
                String.format(RouterRules.CI_ADD_SHOP_CART, ShopCartStringUtil.getUTF8Json(skuVOs)),
                new ExtendType[]{new ExtendType("skuVOs", new TypeToken<List<ProductSkuVO>>() {
                }.getType())}
        ).navigate(new RouterCallback() {
            @Override
            public void callback(Result result) {
                ToastUtils.showToast(mContext, "加入购物车成功");
            }
        });
    }

    /**
     * Starts the detail request for the promotion id and keeps the call so onDestroy can cancel
     * it; pull-to-refresh and address changes also land here.
     */
    @Override
    public void reload() {
        requestCall = mPresenter.createRequest(detailDatas.mPromotionId);
    }

    /**
     * Fetches one recommendation page for pageNumber using the area id that showCompositeProduct
     * wrote and the promotion id, then either ends paging or appends the page as a new
     * sub-adapter.
     */
    private void loadRecommendProducts() {
        int target = RecommendProductListPresenter.RecommendTarget.COMBINE_PURCHASE.target;
        RecommendListBean bean = recommendPresenter.getRecommendData(target, detailDatas.mSpecialAreaId, detailDatas.mPromotionId);
        recommendPresenter.getRecomments(bean, pageNumber, pageSize, new RecommendProductListPresenter.OnRecommendProductListListener() {
            @Override
            public void onRecommends(RSQueryProductList response) {
                if (swipeLayout != null) {
                    // Both the load-more gesture and its spinner are reset first, undoing the
                    // disable done by the last-item trigger.
                    swipeLayout.setLoadMoreEnabled(true);
                    swipeLayout.setLoadingMore(false);

                    if (response.data == null || response.data.isEmpty()) {
                        // An empty page means the request ran past the end, so pageNumber steps
                        // back to the last page that had data while page 1 stays 1: if page 3 is
                        // empty pageNumber returns to 2, and the next load-more asks for 3 again.
                        if (pageNumber > 1) {
                            pageNumber -= 1;
                        }
                        recyclerView.setCanLoadMore(false);
                        return;
                    }

                    // A full page suggests more may follow: with pageSize 20, a page of 20 keeps
                    // load-more on and a page of 15 turns it off.
                    recyclerView.setCanLoadMore(pageSize <= response.data.size());

                    RecommendParameter parameter = new RecommendParameter.Builder()
                            .mLoginType(loginType)
                            .mUserState(userState)
                            .presaleTag(presaleTag)
                            .shopCartClickListener(CombineProductDetailActivity.this)
                            .build();
                    // pageNumber == 1 tells the presenter this is the first recommendation page;
                    // addAdapter appends each page as a new sub-adapter after the existing ones.
                    delegateAdapter.addAdapter(mPresenter.createRecommendAdapter(pageNumber == 1, response.data, parameter, CombineProductDetailActivity.this));
                }
            }

            @Override
            public void onRecommendFailed(int errorCode) {
                if (swipeLayout != null) {
                    swipeLayout.setLoadMoreEnabled(true);
                    swipeLayout.setLoadingMore(false);
                    recyclerView.setCanLoadMore(false);
                    // As on an empty page, the next load-more asks for the failed page again.
                    if (pageNumber > 1) {
                        pageNumber -= 1;
                    }

                }
            }


        });
    }

    /**
     * Fetches the limited-time event for the sku's promotion and, when data comes back, opens the
     * product detail page with the sale id, name, state, dates and countdown flag filled in. The
     * request is sent only when the configured URL starts with http; a response without data opens
     * nothing.
     */
    private void openLimitTimePromotion(final ProductSkuVO skuVO) {
        String url = ApiUrls.获取限时惠活动详情.getUrl(mContext);
        if (url.startsWith("http")) {
            RQEventDetail rq = new RQEventDetail(mContext);
            rq.data = skuVO.getDiscountInfoAttendPromotionId();
            ApiUtils.post(mContext, url, rq, new YJPModelCallback<RSEventDetail>() {

                @Override
                public void success(RSEventDetail response) {
                    if (response.data != null) {
                        ProductDetail detail = new ProductDetail.Builder()
                                .mSkuId(skuVO.productSkuId)
                                .mImgUrl(skuVO.imgUrl)
                                .imgsUrl(skuVO.imgsUrl)
                                .mSaleType(response.data.promotionType)
                                .mSaleId(response.data.activityId)
                                .mSaleName(response.data.name)
                                .mSaleState(response.data.state)
                                .mSaleTimeShow(response.data.showCountdownTime)
                                .mStartTime(response.data.beginDate)
                                .mEndTime(response.data.endDate)
                                .enjoyUserLevelDiscount(response.data.enjoyUserLevelDiscount)
                                .build();

                        String url = String.format(RouterRules.CI_START_PRODUCT_DETAIL_ACTIVITY, ShopCartStringUtil.getUTF8Json(detail), "");
                        ZenderixRouter.getClient(mContext).build(url).navigate();

                    }
                }
            });
        }
    }

    /**
     * The activity is its own drag-finish listener, so a finished drag ends up in onPageFinish.
     */
    @Override
    public OnDragFinishListener getOnDragFinishListener() {
        return this;
    }

    @Override
    public void onError(int responseCode) {
        setProgersssDialogVisible(false);
    }

    @Override
    public void onShowToast(String message) {
        setProgersssDialogVisible(false);
        ToastUtils.showToast(mContext, message);
    }

    /**
     * Rebuilds the page from a detail response: resets recommendation paging, stores the product,
     * replaces all sub-adapters through setAdapters (dropping previously appended recommendation
     * pages), sets share visibility, then requests the first recommendation page.
     */
    @Override
    public void showCompositeProduct(RSGetCompositeProduct result) {
        // Paging restarts at 1 and load-more stays off until loadRecommendProducts sees a full
        // first page.
        pageNumber = 1;
        recyclerView.setCanLoadMore(false);

        // This area id is what loadRecommendProducts sends next.
        detailDatas.mSpecialAreaId = result.data.specialAreaId;

        productData = result.data;

        setProgersssDialogVisible(false);
        swipeLayout.setRefreshing(false);
        setNoDataViewVisible(false);

        // The presenter handles the result before any adapter is built from productData.
        mPresenter.handleCompositeResult(result);

        // Sub-adapters are stacked top to bottom in insertion order: combine product, tags,
        // optional address/service row, item list.
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        DelegateAdapter.Adapter combineAdapter = mPresenter.createCombineAdapter(productData, recycledViewPool, this, this, detailDatas.isStore);
        adapters.add(combineAdapter);
        DelegateAdapter.Adapter tagAdapter = mPresenter.createTagAdapter(productData.getProductTags());
        adapters.add(tagAdapter);

        // Tourists get no default address, so for them the address row appears only when the
        // product has service types.
        UserAddressVO userAddressVO = null;
        if (loginType != ApiConstants.LoginType.游客.loginType) {
            userAddressVO = SPStorage.getUserAppDefaultAddress(mContext);
        }

        List addressServices = CompositeProductRO.parse(productData).getServiceTypes(mContext, loginType);
        // The address/service row is added for a saved default address or at least one service
        // type, and left out otherwise.
        if (userAddressVO != null || (addressServices != null && !addressServices.isEmpty())) {
            DelegateAdapter.Adapter addressServiceAdapter = mPresenter.createAddressServiceAdapter(userAddressVO, addressServices, this);
            adapters.add(addressServiceAdapter);
        }

        DelegateAdapter.Adapter productListAdapter = mPresenter.createProductAdapter(productData.items, this, loginType, touristPriceHint, auditPriceHint);
        adapters.add(productListAdapter);

        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();

        // Share visibility is decided only for non-tourists; for tourists shareView keeps whatever
        // visibility it already has.
        if (loginType != ApiConstants.LoginType.游客.loginType) {
            GetSettingValuePresenter presenter = new GetSettingValuePresenter(mContext);
            String version = presenter.getValueByKey(GetSettingValuePresenter.SettingValues.小程序版本号.
                    value);
            if (!StringUtil.isNullOrEmpty(version)) {
                // The major part of the configured version decides sharing: "4.2.1" gives 4 and
                // shows the button, "3.9" gives 3 and hides it, and an unparsable major part
                // leaves 0, which hides it.
                Integer num = 0;
                try {
                    num = new Integer(version.split("\\.")[0]);
                } catch (Exception e) {
                }
                if (num >= 4) {
                    shareView.setVisibility(View.VISIBLE);
                } else {
                    shareView.setVisibility(View.GONE);
                }

            } else {
                shareView.setVisibility(View.GONE);
            }
        }
        // Recommendations load only now, since they need the area id set above.
        loadRecommendProducts();
    }

    /**
     * Shows the no-data view for the given status with the response's desc as text, or no text
     * when result is null.
     */
    @Override
    public void showResult(int status, RSBase result) {
        setProgersssDialogVisible(false);
        setNoDataViewShow(status, result == null ? null : result.desc, 0);
    }

    /**
     * Sets the countdown row and bottom bar from the activity state and remaining time. A removed
     * product or an ended activity shows a disabled hint; not started disables buying and shows
     * either a start countdown or the promotion period; in progress enables controls when stock
     * state and purchase limit allow. Except on the early return, updateBottomButtons runs last
     * and may override the bar.
     */
    @Override
    public void showCountDown(int activeState, long remainTime) {
        // Both the row and the product must exist; onCombineCountDownReady calls this again once
        // the row is bound.
        if (countDownLayout != null && productData != null) {
            // The removed check comes first, so a removed product shows its own hint even while
            // the timer says the activity is running.
            if (productData.state == ApiConstants.PublishState.已下架.type ||
                    activeState == TimeCountDownTextView.ActiveTimeState.已结束.state) {
                String hint = productData.state == ApiConstants.PublishState.已下架.type ? "活动已下架" :
                        "活动已结束";
                showDisabledBuyText(hint);

                countDownLayout.headerView.setVisibility(View.VISIBLE);
                countDownLayout.headerView.setText(hint);

                countDownLayout.countDownView.setVisibility(View.GONE);
                countDownLayout.dividerLine.setVisibility(View.VISIBLE);
                countDownLayout.countDownLayout.setVisibility(View.VISIBLE);

                updateBottomButtons();
                return;
            }
            if (activeState == TimeCountDownTextView.ActiveTimeState.未开始.state) {
                showDisabledBuyText("活动未开始");

                // With showCountdownTime set the row counts down to the start from remainTime;
                // without it the header shows the promotion period instead.
                if (productData.showCountdownTime) {
                    countDownLayout.dividerLine.setVisibility(productData.showCountdownTime ? View.VISIBLE : View.GONE);
                    countDownLayout.countDownLayout.setVisibility(productData.showCountdownTime ? View.VISIBLE : View.GONE);
                    countDownLayout.headerView.setText("距开始");
                    countDownLayout.countDownView.start(remainTime);
                    countDownLayout.countDownView.setVisibility(View.VISIBLE);
                } else {
                    countDownLayout.headerView.setVisibility(View.VISIBLE);
                    countDownLayout.headerView.setText(" 活动时间\n" + productData.getPromotionTime());

                    countDownLayout.countDownView.setVisibility(View.GONE);
                    countDownLayout.dividerLine.setVisibility(View.VISIBLE);
                }
            } else if (activeState == TimeCountDownTextView.ActiveTimeState.进行中.state) {
                // Buying is enabled only when state is not 缺货 and the limit is positive: a limit
                // of 0 greys out cart and buy even while the activity runs.
                boolean enabled = productData.state != ApiConstants.StockState.缺货.state && productData.getLimitCount() > 0;
                updateBuyControls(enabled);

                if (productData.showCountdownTime) {
                    countDownLayout.dividerLine.setVisibility(productData.showCountdownTime ? View.VISIBLE : View.GONE);
                    countDownLayout.countDownLayout.setVisibility(productData.showCountdownTime ? View.VISIBLE : View.GONE);
                    countDownLayout.countDownView.start(remainTime);
                    countDownLayout.countDownView.setVisibility(View.VISIBLE);
                } else {
                    countDownLayout.headerView.setVisibility(View.VISIBLE);
                    countDownLayout.headerView.setText(" 活动时间\n" + productData.getPromotionTime());

                    countDownLayout.countDownView.setVisibility(View.GONE);
                    countDownLayout.dividerLine.setVisibility(View.VISIBLE);
                }
            }
            // Runs after the state-specific setup so the tourist and level-discount rules take
            // precedence.
            updateBottomButtons();
        }
    }

    /**
     * Overrides the bottom bar for two user cases and leaves it as showCountDown set it otherwise.
     * Tourists get a clickable red button whose text is touristBuyHint when packagePrice is above
     * 0 and touristPriceHint otherwise; users without the level discount get a grey, unclickable
     * button.
     */
    private void updateBottomButtons() {
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            numberChooseView.setVisibility(View.GONE);
            joinCartView.setVisibility(View.GONE);

            buyView.setVisibility(View.VISIBLE);
            buyView.setBackgroundColor(0xffe53935);
            String hint = productData.packagePrice > 0 ? touristBuyHint : touristPriceHint;
            buyView.setText(hint);
            // Clickable so onClick can send the tourist to login.
            buyView.setClickable(true);
        } else if (!productData.enjoyUserLevelDiscount) {
            numberChooseView.setVisibility(View.GONE);
            joinCartView.setVisibility(View.GONE);

            buyView.setVisibility(View.VISIBLE);
            buyView.setBackgroundColor(0xffbdbdbd);
            buyView.setClickable(false);
            String message = "您的会员等级不够，暂时不能购买";
            buyView.setText(message);
        }
    }

    /**
     * Hides quantity and cart and turns buy into a grey, unclickable label carrying the hint.
     */
    private void showDisabledBuyText(String hint) {
        numberChooseView.setVisibility(View.GONE);
        joinCartView.setVisibility(View.GONE);

        buyView.setVisibility(View.VISIBLE);
        buyView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray2_v2));
        buyView.setClickable(false);
        buyView.setText(hint);
    }

    /**
     * Shows quantity, cart and buy, colored and clickable by enabled, then sets the quantity range
     * from stock; with no stock it falls back to the disabled 已抢光 label.
     */
    private void updateBuyControls(boolean enabled) {
        numberChooseView.setVisibility(View.VISIBLE);
        joinCartView.setVisibility(View.VISIBLE);
        joinCartView.setBackgroundColor(ContextCompat.getColor(mContext, enabled ?
                R.color.yellow_v2 : R.color.gray2_v2));
        joinCartView.setClickable(enabled);

        buyView.setVisibility(View.VISIBLE);
        buyView.setBackgroundColor(ContextCompat.getColor(mContext, enabled ?
                R.color.red0_v2 : R.color.gray2_v2));
        buyView.setClickable(enabled);
        buyView.setText("马上进货");

        numberChooseView.setEidtEnabled(enabled);

        // The header reads 距结束 because this method is reached only from the in-progress branch of
        // showCountDown.
        countDownLayout.headerView.setText("距结束");

        if (productData.stockCount > 0) { // 有库存
            numberChooseView.setNumberUnit(productData.priceUnit);
            // The range runs from the minimum delivery count (at least 1) to the smaller of
            // purchase limit and stock: minDeliverCount 0, limit 50 and stock 30 give 1 to 30.
            int minNumber = productData.minDeliverCount > 1 ? productData.minDeliverCount : 1;
            int maxNumber = productData.getLimitCount();
            int stockCount = productData.stockCount;
            maxNumber = stockCount > maxNumber ? maxNumber : stockCount;
            numberChooseView.setMinNumber(minNumber);
            numberChooseView.setMaxNumber(maxNumber);

            int currentNumber = numberChooseView.getCurrentNumber();
            numberChooseView.setCurrentNumber(currentNumber);
        } else {
            numberChooseView.setVisibility(View.GONE);
            joinCartView.setVisibility(View.GONE);
            showDisabledBuyText("已抢光");

        }
    }

    /**
     * Caches the returned addresses and opens the address dialog when at least one exists; an
     * empty or missing list clears the cache and opens nothing.
     */
    @Override
    public void showAddress(RSAddress rsAddress) {
        setProgersssDialogVisible(false);
        if (rsAddress != null && rsAddress.data != null && !rsAddress.data.isEmpty()) {
            SPStorage.setUserUseableAddress(mContext, rsAddress.data);

            ProductDetailAddresssDialog addressDialog = new ProductDetailAddresssDialog(mContext, CombineProductDetailActivity.this);
            // Registers this activity for the dialog's show and close animation callbacks,
            // onShowAnim and onCloseAnim.
            addressDialog.setOnBackAndZoomAnimListener(CombineProductDetailActivity.this);
            if (!addressDialog.isShowing())
                addressDialog.show();
        } else {
            SPStorage.setUserUseableAddress(mContext, null);

        }
    }

    /**
     * Pull-to-refresh refetches the detail; a successful response also restarts recommendation
     * paging in showCompositeProduct.
     */
    @Override
    public void onRefresh() {
        reload();
    }

    /**
     * Advances to the next page before loading; an empty or failed response undoes the increment.
     */
    @Override
    public void onLoadMore() {
        pageNumber = pageNumber + 1;
        loadRecommendProducts();
    }

    /**
     * Hidden products only get a toast; others are tracked as Promotion_Product_View and open the
     * product detail page through the router.
     */
    @Override
    public void onItemClick(View view, int position, ProductSkuVO productVo) {
        if (productVo.hideProduct) {
            ToastUtils.showToast(mContext, "此产品为更高等级会员专享");
        } else {
            trackEvent("Promotion_Product_View", "点击活动中的产品", productVo.productSkuId);
            ProductDetail detail = new ProductDetail.Builder().mSkuId(productVo.productSkuId)
                    .mImgUrl(productVo.imgUrl)
                    .imgsUrl(productVo.imgsUrl)
                    .build();
            String url = String.format(RouterRules.CI_START_PRODUCT_DETAIL_ACTIVITY, ShopCartStringUtil.getUTF8Json(detail), "");
            ZenderixRouter.getClient(CombineProductDetailActivity.this).build(url).navigate();
        }
    }

    /**
     * Shows progress and asks the presenter for the address list; showAddress hides the progress
     * again.
     */
    @Override
    public void onSwitchAddressClick(View view, UserAddressVO addressVO) {
        setProgersssDialogVisible(true);
        mPresenter.createDefaultRequest();
    }

    @Override
    public void showProductDetails() {

    }

    /**
     * Opens the service dialog for the loaded product with the same zoom animation callbacks as
     * the address dialog.
     */
    @Override
    public void showProductService() {
        ProductDetailServiceDialog dialog = new ProductDetailServiceDialog(mContext, productData);

        dialog.setOnBackAndZoomAnimListener(CombineProductDetailActivity.this);
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * A describe URL takes precedence and opens the web page; without one the tapped image opens
     * in the gallery, or a toast appears when that image's URL is empty.
     */
    @Override
    public void onLargeImageItemClick(View view, int position, ArrayList<String> images) {
        if (StringUtil.isNullOrEmpty(productData.describeUrl)) {
            if (StringUtil.isNullOrEmpty(images.get(position))) {
                ToastUtils.showToast(mContext, "该商品暂时没有图片信息");
            } else {
                openImageDisplay(images, position);
            }

        } else {
            // H5地址
            openWebDetail(productData.describeUrl);
        }
    }

    /**
     * The base class sees each click first. Cart goes straight to startBuyFlow; buy sends tourists
     * to login, shows the rejection notice to 审核未通过 users and otherwise starts the order flow.
     * Share logs the event, scrolls to the top and shares a mini-program page path with the
     * promotion parameters.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();
        if (id == R.id.tv_join_shopcar) {
            startBuyFlow(ApiConstants.WhereTogoType.购物车.type);
        } else if (id == R.id.tv_buy) {
            if (loginType == ApiConstants.LoginType.游客.loginType) {
                Util_V2.touristsBackLogin(mContext);
            } else {
                if (userState == ApiConstants.UserAuditState.审核未通过.state) {
                    showAuditRejectedNotice();
                } else {
                    startBuyFlow(ApiConstants.WhereTogoType.订单提交.type);
                }
            }
        } else if (id == R.id.iv_return_top) {
            recyclerView.scrollToPosition(0);
        } else if (id == R.id.iv_share) {
            trackShareEvent();
            recyclerView.scrollToPosition(0);
            ArrayMap<String, Object> params = buildShareParams();
            new ShareUtils(CombineProductDetailActivity.this).setPage("/pages/compositeActivity/compositeProductDetail", params).setDescription(productData.name).share();
        }
    }

    /**
     * Single-button notice that appends the stored rejection reason, or nothing when no user
     * detail was cached.
     */
    private void showAuditRejectedNotice() {
        DefaultNoticeDialog dialog = new DefaultNoticeDialog(mContext);
        dialog.setTitle("温馨提示");
        dialog.setContent("您的账号未通过审核，审核通过后可下单\n审核不通过的原因:" +
                (userDetail == null ? "" : userDetail.getAuditRejectionReason()));
        dialog.hideCancelBtn();
        dialog.setSureClick("我知道了", null);
        dialog.show();
    }

    /**
     * Parameters sent with the shared page path; the city comes from getCityIdForShare and the
     * promotion fields from detailDatas and productData.
     */
    private ArrayMap<String, Object> buildShareParams() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("isFromShare", true);
        params.put("cityId", getCityIdForShare());
        params.put("activityId", detailDatas.mPromotionId);
        params.put("activityName", productData.name);
        params.put("promotionType", productData.promotionType);
        params.put("enjoyUserLevelDiscount", productData.enjoyUserLevelDiscount);
        return params;
    }

    /**
     * Reads the login type again from storage instead of the field: 未登录 and 游客 use the tourist
     * city, others the city from the user detail cached in initDatas, and missing data gives an
     * empty string.
     */
    private String getCityIdForShare() {
        String cityId = "";
        int loginType = SPStorage.getLoginType(mContext);
        if (loginType == ApiConstants.LoginType.未登录.loginType ||
                loginType == ApiConstants.LoginType.游客.loginType) {
            TouristsInfo touristsInfo = SPStorage.getTouristsInfo(mContext);
            cityId = touristsInfo != null ? touristsInfo.cityId : "";
        } else {
            cityId = userDetail == null ? "" : userDetail.getCityId();
        }
        return cityId;
    }

    /**
     * Packs the product and promotion into a UserLevelCallBack; with the level discount it goes
     * straight to onContinueBuy, otherwise UserlevelDialog is shown with the same callback and
     * listener.
     */
    private void startBuyFlow(int whereToGoType) {
        ProductSkuVO skuVO = new ProductSkuVO(productData, detailDatas.mPromotionId);
        UserLevelCallBack callBack = new UserLevelCallBack.Builder()
                .enjoyUserLevelDiscount(productData.enjoyUserLevelDiscount)
                .promotionId(detailDatas.mPromotionId)
                .promotionType(ApiConstants.PromotionType.组合产品.type)
                .promotionState(productData.state)
                .skuVO(skuVO)
                .productType(ApiConstants.ProductType.组合商品.type)
                .whereTogoType(whereToGoType)
                .build();
        if (productData.enjoyUserLevelDiscount) {
            userLevelClickListener.onContinueBuy(callBack);
        } else {
            new UserlevelDialog(mContext).setContent(buildUserLevelContent(productData.getUserLevelName()))
                    .setCallBack(callBack)
                    .setOnUserLevelClickListener(userLevelClickListener).show();
        }
    }

    /**
     * Final checks before adding to cart or ordering, in order: a sku with the level discount, a
     * quantity above 0, an activity neither removed, ended nor unstarted, and a minimum not above
     * the maximum. Only then is one sku with the chosen quantity passed to
     * Utils.addShopCartOrBuyNow.
     */
    private UserlevelDialog.OnUserLevelClickListener userLevelClickListener = new UserlevelDialog.OnUserLevelClickListener() {

        @Override
        public void onContinueBuy(UserLevelCallBack callBack) {
            // A callback without a sku or without the level discount stops here with no message.
            if (callBack.skuVO == null || !callBack.enjoyUserLevelDiscount) {
                return;
            }

            //判断购买数量是否大于0
            if (numberChooseView.getCurrentNumber() <= 0) {
                ToastUtils.showToast(mContext, "购买数量不能为0");
                return;
            }

            ProductSkuVO skuVO = callBack.skuVO;

            String dealMessage = buildBuyBlockedMessage(callBack.promotionState, callBack.whereTogoType);

            if (!StringUtil.isNullOrEmpty(dealMessage)) {
                ToastUtils.showToast(mContext, dealMessage);
                return;
            }

            // Checked only while the quantity picker is shown: minimum 6 with stock 4 gives a
            // maximum of 4 and blocks the purchase.
            if (
                    numberChooseView.getVisibility() == View.VISIBLE &&
                            numberChooseView.getMinNumber() > numberChooseView.getMaxNumber()) {
                ToastUtils.showToast(mContext, "当前可购买数量小于起购数量，无法购买");
                return;
            }

            skuVO.mCurrentNumber = numberChooseView.getCurrentNumber();

            // productSaleSpecId carries the promotion id for the combine product.
            skuVO.productSaleSpecId = callBack.promotionId;

            List<ProductSkuVO> skuVOs = new ArrayList<>();
            skuVOs.add(skuVO);
            AddShopCartOrBuyNow addShopCartOrBuyNow = new AddShopCartOrBuyNow.Builder()
                    .mSkuVOs(skuVOs)
                    .productType(callBack.productType)
                    .promotionId(callBack.promotionId)
                    .promotionType(callBack.promotionType)
                    .launchType(ApiConstants.LaunchType.详情.type)
                    .addShopCartType(ApiConstants.AddShopCartType.组合详情.type)
                    .whereToType(callBack.whereTogoType)
                    .listener(addOrBuyListener)
                    .build();

            // The special-area data from the intent travels with the request.
            Utils.addShopCartOrBuyNow(mContext, addShopCartOrBuyNow, detailDatas.mSpecialData);

        }

    };

    /**
     * Success listener with no action, so this page stays as it is after a successful add or
     * purchase.
     */
    private OnAddOrBuySuccessListener addOrBuyListener = new OnAddOrBuySuccessListener() {
        @Override
        public void success(boolean isOpen) {

        }
    };

    /**
     * Opens the gallery at the tapped position with the full image list, using the product-detail
     * enter and exit animations.
     */
    private void openImageDisplay(ArrayList<String> images, int position) {
        Intent intent = new Intent(mContext, ProductImageDisplayActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("images", images);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_product_detail_check_pic_enter, R.anim.anim_product_detail_check_pic_exit);
    }

    /**
     * Opens the describe URL in BaseWebViewActivity, passing a WebModel under web_data with this
     * class as source and the page title.
     */
    private void openWebDetail(String detailUrl) {
        Intent intent = new Intent(mContext, BaseWebViewActivity.class);
        WebModel model = new WebModel();
        model.setSource(this.getClass().getName());
        model.setUrl(detailUrl);
        model.setTitle("组合商品详情");

        intent.putExtra("web_data", model);
        startActivity(intent);
    }

    /**
     * When the column must change, refreshes the purchase column list, swaps in the column with
     * the current column id, then reloads; without needChangeColumn nothing is reloaded here.
     */
    @Override
    public void onAddressChangeSuccess(UserAddressVO vo, boolean needChangeColumn) {
        if (needChangeColumn) {
            new PurchaseColumnListPresenter(mContext).getData(new PurchaseColumnListPresenter.OnCallbackListener() {
                @Override
                public void onCallbackData(List<PurchaseColumnListVO> columns) {
                    // The swap happens only when columns came back and a special area was already
                    // set; the lookup uses the existing column id.
                    if (columns != null && detailDatas.mSpecialData != null) {
                        detailDatas.mSpecialData = PurchaseColumnListVO.getItem(detailDatas.mSpecialData.columnId);
                    }
                    reload();
                }
            });
        }
    }

    /**
     * The animator is created on first use rather than in initDatas, where parentHeight is still 0
     * before layout.
     */
    @Override
    public void onShowAnim() {
        ensureAnimator();
        animator.start();
    }

    @Override
    public void onCloseAnim() {
        ensureAnimator();
        animator.end();
    }

    /**
     * Creates the animator once; height changes after that do not reach it.
     */
    private void ensureAnimator() {
        if (animator == null) {
            animator = new BackAndZoomAnimator(mContext, parentLayout, parentHeight);
        }
    }

    /**
     * Receives the countdown row once it is available; storing it lets showCountDown act, and it
     * is run right away with the presenter's state and remaining time.
     */
    @Override
    public void onCombineCountDownReady(LayoutCombineDetailCountDown countDown) {
        countDownLayout = countDown;
        showCountDown(mPresenter.getActiveState(), mPresenter.getRemainTime());
    }


    /**
     * Fills the two format slots of the string resource with 活动 and the required level name.
     */
    private String buildUserLevelContent(String userLevelName) {
        String content = mContext.getResources()
                .getString(R.string.user_level_dialog_combine_content);
        content = String.format(content, "活动", userLevelName);
        return content;
    }

    /**
     * Returns why the action is blocked, or null when it is allowed. Removal is checked first,
     * then ended, then not started, and the suffix depends on cart or order: an ended activity
     * reached from the cart gets the ended prefix plus the cart suffix.
     */
    private String buildBuyBlockedMessage(int promotionState, int whereToGoType) {
        boolean fromCart = whereToGoType == ApiConstants.WhereTogoType.购物车.type;

        if (promotionState == ApiConstants.PublishState.已下架.type) {
            return "活动已下架，" + (fromCart ? "不能加入购物车" : "不能购买");
        } else {
            boolean ended = mPresenter.getActiveState() == TimeCountDownTextView.ActiveTimeState.已结束.state;
            if (ended) {
                return "活动已结束，" + (fromCart ? "不能加入购物车" : "不能购买");
            } else {
                boolean notStart = mPresenter.getActiveState() == TimeCountDownTextView.ActiveTimeState.未开始.state;
                if (notStart) {
                    return "活动未开始，" + (fromCart ? "不能加入购物车" : "不能购买");
                }
            }
        }
        return null;
    }

    /**
     * Sends an analytics event with area, promotion id, combine promotion type and sku; the area
     * id is null when there is no special-area data.
     */
    private void trackEvent(String eventId, String eventName, String skuId) {
        String areaId = detailDatas.mSpecialData != null ? detailDatas.mSpecialData.columnId : null;
        Map args = new Arg.Builder()
                .put("AreaId", areaId)
                .put("PromotionId", detailDatas.mPromotionId)
                .put("PromotionType", ApiConstants.PromotionType.组合产品.type)
                .put("SkuId", skuId)
                .build()
                .getArgs();
        YJPAgent.onEvent(new EvenBaseArg(eventId, eventName, getPageId(), args));
    }

    /**
     * Share analytics; the state is added only once productData is loaded, and the city id comes
     * from user detail read again from storage.
     */
    private void trackShareEvent() {
        String areaId = detailDatas.mSpecialData != null ? detailDatas.mSpecialData.columnId : null;
        Arg.Builder builder = new Arg.Builder()
                .put("AreaId", areaId)
                .put("PromotionId", detailDatas.mPromotionId)
                .put("PromotionType", ApiConstants.PromotionType.组合产品.type);
        if (productData != null) {
            builder.put("PromotionState", mPresenter.getActiveState());
        }
        UserDetailVO userDetail = SPStorage.getUserDetail(mContext);
        if (userDetail != null) {
            builder.put("CityId", userDetail.getCityId());
        }
        Map args = builder.build().getArgs();
        YJPAgent.onEvent(new EvenBaseArg("Promotion_Share", "分享活动", getPageId(), args));
    }

    /**
     * Page start and end events carry the same arguments from buildAnalyticsArgs.
     */
    @Override
    protected <T> Object getPageStartBusiness() {
        return buildAnalyticsArgs();
    }

    @Override
    protected <T> Object getPageEndBusiness() {
        return buildAnalyticsArgs();
    }

    /**
     * Area, promotion id and type are always included; name, state and dates only after the detail
     * has loaded.
     */
    private Map<String, Object> buildAnalyticsArgs() {
        String areaId = detailDatas.mSpecialData != null ? detailDatas.mSpecialData.columnId : null;
        Arg.Builder builder = new Arg.Builder()
                .put("AreaId", areaId)
                .put("PromotionId", detailDatas.mPromotionId)
                .put("PromotionType", ApiConstants.PromotionType.组合产品.type);

        if (productData != null) {
            builder.put("PromotionName", productData.name)
                    .put("PromotionState", mPresenter.getActiveState())
                    .put("PromotionBeginTime", productData.beginDate)
                    .put("PromotionEndTime", productData.endDate);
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

    /**
     * Cancels the pending detail request, releases the presenter and stops the countdown timer
     * before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (requestCall != null) {
            requestCall.cancel();
        }

        if (mPresenter != null) {
            mPresenter.release();
        }
        if (countDownLayout != null) {
            countDownLayout.countDownView.stop();
        }
        super.onDestroy();
    }

    /**
     * Drag-finish callback: closes the page.
     */
    @Override
    public void onPageFinish() {
        finish();
    }
}
