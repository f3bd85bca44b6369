/*
 * Runs the today-discount screen: a paged product list fetched per category, followed by a paged
 * recommendation list once the discount pages run out. reload posts the current pageNo, pageSize
 * and categoryId. TodayDiscountView redraws everything for page 1 or appends later pages, and
 * after each success it returns the next page number to ask for. onLoadMore turns to
 * loadRecommendProducts once noMoreData is set, and refresh or a category change first resets both
 * page counters to 1. Banner, product, search and cart clicks are routed through ZenderixRouter to
 * other pages.
 */
package com.mirito.shopmall.product.promotion.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvovo.tools.okhttp.request.RequestCall;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.zenderix.router.ZenderixRouter;
import com.zenderix.router.ExtendType;
import com.zenderix.router.RouterCallback;
import com.vellalix.RouterRules;
import com.vellalix.common.base.BaseActivity;
import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.pmodel.ProductDetail;
import com.vellalix.common.rqbean.base.RQDataPage;
import com.vellalix.common.rsbean.DiscountInfo;
import com.vellalix.common.rsbean.EventDetail;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.rsbean.RSQueryProductList;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseData;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.common.tools.PageSizeUtils;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.common.tools.ShopCartUtil;
import com.vellalix.common.widgets.TimeCountDownTextView;
import com.vellalix.common.widgets.addshopartanimator.AddShopCartAnimator;
import com.vellalix.common.widgets.addshopartanimator.AddShopCartAnimatorUtils;
import com.vellalix.productnew.RecommendProductListPresenter;
import com.vellalix.productnew.model.CombineDetailDatas;
import com.vellalix.productnew.model.PromotionDetailDatas;
import com.vellalix.productnew.model.RecommendListBean;
import com.google.gson.reflect.TypeToken;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.adapter.TodayDiscountProductAdapter;
import com.mirito.shopmall.product.promotion.brandarea.adapter.BrandAreaCategoryAdapter;
import com.mirito.shopmall.product.promotion.brandarea.bean.CategoryGroup;
import com.mirito.shopmall.product.promotion.response.TodayDiscountCategoryVO;
import com.mirito.shopmall.product.promotion.response.TodayDiscountTopPromotionVO;
import com.mirito.shopmall.product.promotion.response.TodayDiscountVO;
import com.mirito.shopmall.product.promotion.utils.TodayDiscountTools;
import com.mirito.shopmall.product.promotion.view.TodayDiscountView;

import java.util.ArrayList;
import java.util.List;

public class TodayDiscountActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, AddShopCartAnimator.onAnimationEndListener, TodayDiscountProductAdapter.OnTodayDiscountClickListener, BrandAreaCategoryAdapter.CategoryOnChangeListener {
    private TodayDiscountView discountView;
    /**
     * Next discount page to request, starting at 1. Page 1 makes reload redraw the whole list, and
     * it is the only page for which showLoading shows the progress dialog.
     */
    private int pageNo = 1;
    /**
     * Default size that onSubCreate replaces with the result of PageSizeUtils. The same size is
     * also used for recommendation pages.
     */
    private int pageSize = 20;
    /**
     * Total count of discount products, taken only from a page-1 answer and shown in the
     * loaded-count footer.
     */
    private int totalCount;
    private int recommendTotalCount;
    /**
     * Category sent with every discount and recommendation request. It stays null until a category
     * is picked or set.
     */
    private String categoryId = null;
    private String categoryName = null;
    /**
     * Last discount request sent, kept so that reload can cancel it before sending the next one.
     */
    private RequestCall discountCall;
    private RecommendProductListPresenter recommendPresenter;

    //为推荐的pageNo，从1开始
    private int recommendPageNo = 1;
    private AddShopCartAnimatorUtils shopCartAnimatorUtils = null;
    /**
     * Set once pageNo reaches totalPages or an empty answer arrives. From then on onLoadMore asks
     * for recommendations instead of discount pages.
     */
    private boolean noMoreData;
    private int loginType;

    @Override
    protected void onSubCreate(Bundle savedInstanceState) {
        setContentView(R.layout.promotion_activity_today_discount);
        // Must run before the first reload so that the first request already uses the adjusted
        // page size.
        pageSize = PageSizeUtils.getPageSize(mContext, pageSize);
        loginType = SPStorage.getLoginType(mContext);
        discountView = new TodayDiscountView(this, loginType);
        recommendPresenter = new RecommendProductListPresenter(mContext);

        discountView.setListeners(this);
        discountView.updateCartSummary(null);

        addScrollListener();
        // pageNo is still 1 here, so the progress dialog appears for the first load.
        showLoading(true);
        reload();
    }

    private void addScrollListener() {
        discountView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The position math needs findLastVisibleItemPosition, so this only works with a
                // LinearLayoutManager; with any other layout manager the footer is left untouched.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    int fix = 1;
                    int typePosition = -1;
                    // lastVisible is one row above the last visible position, and the type check
                    // looks one row higher still. For example, last visible position 12 gives
                    // lastVisible 11, and the view type is checked at 10.
                    int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() - fix;
                    if (discountView != null && discountView.productAdapter != null) {
                        typePosition = lastVisible - fix;
                        int viewType = discountView.productAdapter.getItemViewType(typePosition);
                        //商品条目时显示已加载数量的footer
                        if(viewType == TodayDiscountProductAdapter.viewTypeCombine || viewType == TodayDiscountProductAdapter.viewTypeProduct){
                            // The pending hide is cancelled and then scheduled again on each
                            // scroll event, so the footer stays up while scrolling continues and
                            // hides after the 500L delay.
                            discountView.cancelHideFooter();
                            discountView.setLoadedCount(lastVisible, totalCount);
                            discountView.setFooterVisible(true);
                            discountView.delayHideFooter(500L);
                        }else{
                            // Over banner, category or recommendation rows the footer is hidden at
                            // once.
                            discountView.setFooterVisible(false);
                        }
                    }

                }
            }
        });
    }


    /**
     * Replaces the whole list with categories, banners and first-page products. Only the page-1
     * path calls it.
     */
    private void showDiscountData(TodayDiscountVO rsBaseData) {
        discountView.showDiscountList(rsBaseData.categorys,
                rsBaseData.topPromotions,
                rsBaseData.productSkuList,
                loginType,
                this);
    }


    public void reload() {
        // A request still pending for another page or category is dropped, so its late answer
        // cannot be taken for the page asked now.
        if (discountCall != null) {
            discountCall.cancel();
        }
        // The request carries pageNo as it is now. pageNo does not move until an answer comes
        // back.
        RQDataPage requestData = new RQDataPage(mContext, pageSize, pageNo, categoryId);
        String url = ApiUrls.获取今日优惠活动信息.getUrl(mContext);
        discountCall = ApiUtils.post(mContext, url, requestData, new BaseModelCallback<RSBaseData<TodayDiscountVO>>() {
            @Override
            public void success(RSBase result) {
                RSBaseData<TodayDiscountVO> data = (RSBaseData<TodayDiscountVO>) result;
                onDataLoaded(data);
            }

            @Override
            public void after() {
                // Clears the progress dialog, which only page 1 shows, and stops the view's pull
                // or load-more indicator.
                showLoading(false);
                if (discountView != null) {
                    discountView.stopLoading();
                }
            }

            public void onDataLoaded(RSBaseData<TodayDiscountVO> data) {
                if (discountView != null && data.data != null) {
                    // Page 1 redraws everything and scrolls to the top, while later pages only
                    // append their products.
                    if (pageNo == 1) {
                        showDiscountData(data.data);
                        discountView.getRecyclerView().scrollToPosition(0);
                    } else {
                        discountView.updateProducts(data.data.productSkuList);
                    }
                    // Only page 1 sets totalCount, so later pages cannot change the total shown in
                    // the footer.
                    if (pageNo == 1) {
                        totalCount = data.data.totalCount;
                    }
                    // For example, pageNo 3 with totalPages 3 sets noMoreData, so the next
                    // load-more turns to recommendations.
                    noMoreData = (pageNo >= data.data.totalPages);
                    // The view works out the next page from totalPages, the current page and the
                    // size, and pageNo takes whatever it returns.
                    pageNo = discountView.setPageInfo(data.data.totalPages, pageNo, pageSize);
                } else {
                    //如果请求结果为空，则认为无数据
                    if (discountView != null && discountView.isCategoryEmpty(pageNo)) {
                        if (pageNo == 1) {
                            totalCount = 0;
                        }
                        noMoreData = true;
                        discountView.showEmptyView();
                    }
                }
            }

            @Override
            public void failed(int errorCode, Exception e, RSBase result) {
                // noMoreData and pageNo stay unchanged on failure, so the next load-more asks for
                // the same discount page again.
                if (discountView != null && discountView.isCategoryEmpty(pageNo)) {
                    if (pageNo == 1) {
                        totalCount = 0;
                    }
                    discountView.showEmptyView();
                }
            }
        });
    }

    public void loadRecommendProducts() {
        int target = RecommendProductListPresenter.RecommendTarget.TODAY_DISCOUNT.target;
        // bean is final so the callback can compare its recommendSourceId with the categoryId that
        // is current when the answer arrives.
        final RecommendListBean bean = recommendPresenter.getRecommendData( target, null, categoryId);
        recommendPresenter.getRecomments(bean, recommendPageNo, pageSize, new RecommendProductListPresenter.OnRecommendProductListListener() {
            @Override
            public void onRecommends(RSQueryProductList results) {
                // A late answer for a category no longer picked is dropped.
                if (discountView != null && results != null && TextUtils.equals(bean.recommendSourceId, categoryId)) {
                    discountView.stopLoading();
                    recommendTotalCount = results.totalCount;
                    if (results.data != null && results.data.size() > 0) {
                        // Passes whether this is the first recommendation page, and adds rows only
                        // when the answer has any.
                        discountView.addRecommendSection(results.data, loginType, TodayDiscountActivity.this, recommendPageNo == 1);
                    }
                    // Like pageNo, recommendPageNo moves to whatever page number the view returns.
                    recommendPageNo = discountView.setPageInfo(results.totalPages, recommendPageNo, pageSize);
                }
            }

            @Override
            public void onRecommendFailed(int errorCode) {
                // recommendPageNo moves on only after a success, so the next load-more asks for the
                // failed page again.
                if (discountView != null) {
                    discountView.stopLoading();
                    if (recommendPageNo == 1) {
                        recommendTotalCount = 0;
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Both counters go back to 1, so the list is redrawn from the first discount page and
        // recommendations start over.
        pageNo = 1;
        recommendPageNo = 1;
        reload();
    }

    @Override
    public void onLoadMore() {
        if (discountView != null) {
            // Discount pages are loaded first; recommendations follow only after they run out.
            if (noMoreData) {
                loadRecommendProducts();
            } else {
                reload();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_search) {
            // Opens search with an empty string filled into the route pattern.
            ZenderixRouter.getClient(TodayDiscountActivity.this).build(String.format(RouterRules.CI_START_SEARCH_ACTIVITY, "")).navigate();
        } else if (id == R.id.btn_add_and_to_shop_cart) {
            hideInputWindow();
            ShopCartUtil.jumpShopCar(this, null, false, true, false);
        }
    }

    /**
     * banner的点击事件
     */
    @Override
    public void onBannerClick(View view, int position, TodayDiscountTopPromotionVO bannerVO) {
        if(bannerVO != null) {
            TodayDiscountTools.trackPromotionBannerClick(bannerVO);
            // Combined-product banners open the combination page, and every other type opens a
            // promotion page.
            if (bannerVO.promotionType != ApiConstants.PromotionType.组合产品.type){
                openPromotionDetail(bannerVO.promotionId, bannerVO.promotionType);
            }else {
                openCombineDetail(bannerVO.promotionId);
            }
        }
    }

    /**
     * 打开活动页
     */
    private void openPromotionDetail(String promotionId, int eventType) {
        PromotionDetailDatas data = new PromotionDetailDatas.Builder()
                .mEventId(promotionId)
                .mPromotionType(eventType)
                .build();
        // Full-reduction and full-gift order promotions use their own list route, which takes the
        // type and the id. Every other type passes the builder data to the promotion detail route
        // as UTF-8 JSON.
        if (eventType == ApiConstants.PromotionType.订单满减.type ||
                eventType == ApiConstants.PromotionType.订单满赠.type) {
            String pageUrl = String.format(RouterRules.CI_START_FULL_REDUCE_PRODUCT_LIST_NEW_ACTIVITY_TEST,
                    eventType, promotionId);
            ZenderixRouter.getClient(TodayDiscountActivity.this).build(pageUrl).navigate();
        } else {
            String pageUrl = String.format(RouterRules.CI_START_PROMOTION_DETAIL_ACTIVITY, ShopCartStringUtil.getUTF8Json(data));
            ZenderixRouter.getClient(TodayDiscountActivity.this).build(pageUrl).navigate();
        }
    }

    private void openCombineDetail(String promotionId) {
        CombineDetailDatas datas = new CombineDetailDatas.Builder().
                mPromotionId(promotionId)
                .build();
        String pageUrl = String.format(RouterRules.CI_START_COMBINE_PRODUCT_DETAIL_ACTIVITY, ShopCartStringUtil.getUTF8Json(datas));
        ZenderixRouter.getClient(TodayDiscountActivity.this).build(pageUrl).navigate();
    }
    /**
     * 打开产品详情
     */
    public void openProductDetail(EventDetail eventDetail, ProductSkuVO productSkuVO) {
        // Copies the promotion fields from eventDetail and adds a time state computed locally from
        // the SKU's discountInfo, so discountInfo must not be null on this path.
        ProductDetail productDetail = new ProductDetail.Builder()
                .mSkuId(productSkuVO.productSkuId)
                .mImgUrl(productSkuVO.imgUrl)
                .imgsUrl(productSkuVO.imgsUrl)
                .mSaleType(eventDetail.promotionType)
                .mSaleId(eventDetail.activityId)
                .mSaleName(eventDetail.name)
                .mSaleState(eventDetail.state)
                .mSaleTimeShow(eventDetail.showCountdownTime)
                .mStartTime(eventDetail.beginDate)
                .mEndTime(eventDetail.endDate)
                .enjoyUserLevelDiscount(eventDetail.enjoyUserLevelDiscount)
                .mSaleTimeState(getActiveTimeState(productSkuVO.discountInfo))
                .build();
        String pageUrl = String.format(RouterRules.CI_START_PRODUCT_DETAIL_ACTIVITY, ShopCartStringUtil.getUTF8Json(productDetail), "");
        ZenderixRouter.getClient(TodayDiscountActivity.this).build(pageUrl).navigate();
    }
    private void openSkuDetail(ProductSkuVO productSkuVO) {
        //有活动时通过接口获取数据，否则直接用productSkuVO的字段打开详情
        DiscountInfo discountInfo = productSkuVO.discountInfo;
        // A missing discountInfo, or the all-types value, opens the detail page from the SKU
        // fields alone. Any other type lets the view load the promotion detail first.
        if(discountInfo == null || discountInfo.attendPromotionType == ApiConstants.PromotionType.所有类型.type){
            ProductDetail productDetail = new ProductDetail.Builder()
                    .mSkuId(productSkuVO.productSkuId)
                    .mImgUrl(productSkuVO.imgUrl)
                    .imgsUrl(productSkuVO.imgsUrl)
                    .build();
            String pageUrl = String.format(RouterRules.CI_START_PRODUCT_DETAIL_ACTIVITY, ShopCartStringUtil.getUTF8Json(productDetail), "");
            ZenderixRouter.getClient(TodayDiscountActivity.this).build(pageUrl).navigate();
        }else{
            discountView.loadPromotionDetail(productSkuVO);
        }
    }

    //本地计算活动状态，当前时间大于结束时间是已结束，当前时间小于开始时间是未开始，其他是进行中
    private int getActiveTimeState(DiscountInfo itemVO) {
        int timeState;//活动状态
        long time = System.currentTimeMillis();
        // With start 1000 and end 2000: a time of 999 is not started, 1000 to 1999 is in progress,
        // and 2000 or later is ended.
        if(time < itemVO.attendPromotionStartTime){
            timeState = TimeCountDownTextView.ActiveTimeState.未开始.state;
        }else if(itemVO.attendPromotionEndTime > time){
            timeState = TimeCountDownTextView.ActiveTimeState.进行中.state;
        }else {
            timeState = TimeCountDownTextView.ActiveTimeState.已结束.state;
        }
        return timeState;
    }

    private boolean isCombineProduct(ProductSkuVO item){
        // A missing discountInfo counts as not combined, so openSkuDetail handles that item.
        return item.discountInfo != null && item.discountInfo.attendPromotionType == ApiConstants.PromotionType.组合产品.type;
    }

    @Override
    public void onProductClick(View view, int position, ProductSkuVO item) {
        TodayDiscountTools.trackPromotionProductView(item);
        if (item != null) {
            // Combination items open by their attendPromotionId; all other items go through
            // openSkuDetail.
            if (isCombineProduct(item)) {
                openCombineDetail(item.discountInfo.attendPromotionId);
            }else {
                openSkuDetail(item);
            }
        }
    }

    @Override
    public void onAddShopCartClick(View view, final ProductSkuVO sku) {
        TodayDiscountTools.trackRecommendProductBuy(discountView.getSelectedCategory(), sku);
        // The passed SKU itself is changed: it is marked as a normal product, and in dealer sale
        // mode it gets companyId as its shop id before it is sent.
        sku.productType = ApiConstants.ProductType.普通商品.type;
        if (sku.saleMode == ApiConstants.ProductSaleMode.经销商.model) {
            sku.setShopId(sku.companyId);
        }
        List<ProductSkuVO> skuVOs = new ArrayList<>();
        skuVOs.add(sku);
        // The route carries a one-item list as UTF-8 JSON, and the ExtendType tells the router
        // that the skuVOs parameter is a List<ProductSkuVO>.
        ZenderixRouter.getClient(mContext).build(String.format(RouterRules.CI_ADD_SHOP_CART, ShopCartStringUtil.getUTF8Json(skuVOs)), new ExtendType[]{new ExtendType("skuVOs",
            new TypeToken<List<ProductSkuVO>>() {}.getType())}
        ).navigate(new RouterCallback() {

            @Override
            public void callback(Result result) {
                // The animator helper is created on the first add and reused after that.
                if (shopCartAnimatorUtils == null) {
                    shopCartAnimatorUtils = new AddShopCartAnimatorUtils();
                }
                // Animates the SKU image from the tapped view toward the cart button of the bottom
                // bar, with this activity passed as the listener for the animation's end.
                shopCartAnimatorUtils.startAddShopCartAnimator(view, discountView.swipeToLoadLayout, sku.imgUrl, sku.mCurrentNumber, TodayDiscountActivity.this, (ViewGroup) getWindow().getDecorView(), discountView.bottomSubTotalView.getBtnToShopCart());
            }
        });
    }

    @Override
    public void updateShopCartNumber(int skuNum) {
        // skuNum is ignored, and null is passed just as in onSubCreate and onResume.
        discountView.updateCartSummary(null);
    }

    @Override
    public void onProductSkuClick(ProductSkuVO sku) {
        if (discountView != null) {
                // Passes the SKU whose quantity changed, unlike the other calls, which pass null.
                discountView.updateCartSummary(sku);
        }
        TodayDiscountTools.trackProductNumChange(categoryId, categoryName, sku);
    }

    @Override
    public void onCategoryClick(TodayDiscountCategoryVO item) {
        if(item != null){
            TodayDiscountTools.trackCategoryClick(item.categoryId, item.categoryName);
            // Both page counters reset so the new category starts from page 1, which also lets
            // showLoading show the dialog.
            categoryId = item.categoryId;
            categoryName = item.categoryName;
            pageNo = 1;
            recommendPageNo = 1;
            showLoading(true);
            reload();
        }
    }

    @Override
    public void onMoreClick(ImageView typeArrow, View titleBg) {
        TodayDiscountTools.trackProductUnfold(true);
        // Any exception from opening the popup is printed and swallowed, so the click has no other
        // effect.
        try {
            discountView.showCategoryPopup(typeArrow, titleBg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoading(boolean show) {
        // The dialog appears only for page 1; later pages rely on the view's own load-more
        // indicator.
        setProgersssDialogVisible((pageNo == 1) && show);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (discountView.productAdapter != null) {
            // Refreshes the per-item cart counts on each return to this screen, because the cart
            // may have changed on another page.
            discountView.productAdapter.refreshCartCounts();
        }

        discountView.updateCartSummary(null);
    }

    @Override
    protected String getPageId() {
        return "TodayDiscount";
    }

    @Override
    protected String setPageName() {
        return "今日优惠";
    }


    /**
     * Changes only categoryId. It does not reset the pages, reload or touch categoryName.
     */
    public void setCategory(TodayDiscountCategoryVO category) {
        if (category != null) {
            categoryId = category.categoryId;
        }
    }

    @Override
    public void onCategoryChanged(int position, CategoryGroup categoryGroup) {
        if (discountView != null && discountView.typeAdapter != null && categoryGroup != null) {
            // Closes the popup, marks the chosen position in the category adapter, then reuses
            // onCategoryClick to reset the pages and reload.
            discountView.dismissPopup();
            discountView.typeAdapter.setSelectedIndex(position);
            onCategoryClick(discountView.typeAdapter.getCategory(position));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (discountView != null) {
            // The category popup is dismissed here so it is not left showing for a destroyed
            // activity.
            discountView.dismissPopup();
        }
    }
}
