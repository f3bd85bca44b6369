/*
 * Screen for the time-limited seckill list, wiring DailySeckillLayout to
 * DailySeckillPresenterImpl. pageRequest pages the main seckill list. productPage separately pages
 * the products of the promotion held in selectedPromotionId. Refresh resets a counter to 1 and
 * load-more increments it; failures or empty pages step it back. Picking a time bucket or category
 * stores the id, reloads and sends an analytics event. Going back returns layout.hasEndedSummary
 * for the id the screen was opened with.
 */
package com.mirito.shopmall.product.promotion.dailyseckill;

import android.content.Intent;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.zenderix.router.ZenderixRouter;
import com.vellalix.RouterRules;
import com.vellalix.common.base.draglistener.OnDragFinishListener;
import com.vellalix.common.pmodel.ProductDetail;
import com.vellalix.common.rqbean.base.RQBasePage;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.rsbean.TimelimitPromotionRO;
import com.vellalix.common.temporary.mvpbase.BaseMvpActivity;
import com.vellalix.common.tools.AddressPresenter;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.common.widgets.LoadMoreRecyclerView;
import com.gyf.barlibrary.ImmersionBar;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.dailyseckill.bean.DailySeckillVO;
import com.mirito.shopmall.product.promotion.dailyseckill.bean.PromotionSummary;
import com.mirito.shopmall.product.promotion.dailyseckill.bean.RSDailySeckill;
import com.mirito.shopmall.product.promotion.dailyseckill.mvp.DailySeckillContract;
import com.mirito.shopmall.product.promotion.dailyseckill.mvp.DailySeckillLayout;
import com.mirito.shopmall.product.promotion.dailyseckill.mvp.DailySeckillPresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时秒杀列表
 */

public class DailySeckillActivity extends BaseMvpActivity<DailySeckillContract.View, DailySeckillPresenterImpl>
        implements OnLoadMoreListener,
        OnRefreshListener, OnDragFinishListener, LoadMoreRecyclerView.OnLastLoadMoreListener, DailySeckillContract.View, DailySeckillLayout.OnItemClickListener {

    public static final int PAGE_SIZE = 20;

    private DailySeckillLayout layout;
    private ImmersionBar immersionBar; //沉浸式状态栏

    /**
     * Shared paging state for the seckill list; showDailySeckill and showTimeTip read its
     * currentPage to tell the first page from later ones.
     */
    public RQBasePage pageRequest; //分页的基础类
    private String selectedPromotionId; //选中的促销ID
    private String initialPromotionId; //入参的促销ID，用于返回时判定是否需要刷新前一页
    /**
     * Product-list page, kept apart from pageRequest; it stays 0 until loadProducts first runs.
     */
    private int productPage;

    @Override
    protected int initLayoutId() {
        return R.layout.promotion_activity_daily_seckill;
    }

    @Override
    protected void initDatas() {

        init("限时秒杀");
        initialPromotionId = getIntent().getStringExtra("promotionId");

        layout = new DailySeckillLayout(this);
        immersionBar = ImmersionBar.with(this);
        // The status bar is laid out over layout.topLayout, so the layout must be built before
        // this call.
        immersionBar.titleBar(layout.topLayout).init();

        pageRequest = new RQBasePage(this, PAGE_SIZE, 1);
        // The first load shows the progress dialog; selectedPromotionId is still null here because
        // nothing has been picked yet.
        mPresenter.requestSeckillList(this, pageRequest, selectedPromotionId, true);

    }

    @Override
    protected void initEvents() {
        layout.bindRefreshListeners();
    }

    @Override
    public OnDragFinishListener getOnDragFinishListener() {
        return this;
    }

    @Override
    public void onPageFinish() {

    }

    @Override
    public void onRefresh() {
        // Selection changes, address changes, retries and pull-to-refresh all restart here from
        // page 1 without the progress dialog.
        pageRequest.currentPage = 1;
        mPresenter.requestSeckillList(this, pageRequest, selectedPromotionId, false);
    }

    @Override
    public void onLoadMore() {
        // When layout.loadNextPage() returns true, no request is sent and currentPage is left
        // unchanged.
        if (layout.loadNextPage()) return;
        // The page is advanced before the request, and showTimeTip steps it back if that page
        // fails. Example: from page 2 a load-more asks for 3, and a failure returns it to 2.
        pageRequest.currentPage++;
        mPresenter.requestSeckillList(this, pageRequest, selectedPromotionId, false);
    }

    //限时促销主活动的数据交互状态
    @Override
    public void setLoadingVisible(boolean visible) {
        setProgersssDialogVisible(visible);
    }

    //获取限时促销主活动列表的数据展示状态
    @Override
    public void showProgress() {
        // Stops both swipe indicators and re-enables load-more, which onLastLoadMore turned off
        // before loading.
        layout.swipeLayout.setRefreshing(false);
        layout.swipeLayout.setLoadingMore(false);
        layout.swipeLayout.setLoadMoreEnabled(true);
    }

    @Override
    public void showDailySeckill(RSDailySeckill dailySeckill) {
        setNoDataViewVisible(false);
        // Passes whether this is page 1 along with the data.
        layout.setSeckillData(dailySeckill, pageRequest.currentPage == 1);
    }

    @Override
    public void showProductSkus(ArrayList<ProductSkuVO> data) {
        layout.setProductList(data, productPage == 1);

        // An empty or null later page undoes the increment from loadProducts, so the next
        // load-more asks for the same page again. Example: page 3 comes back empty, productPage
        // drops to 2, and the next call requests 3 again.
        if (productPage > 1 && (data == null || data.isEmpty())) {
            productPage--;
        }

    }

    public void loadProducts(boolean refresh) {
        // Refresh sets page 1; otherwise the counter goes up by one, for example from 2 to 3.
        productPage = refresh ? 1 : productPage + 1;
        if (!StringUtil.isNullOrEmpty(selectedPromotionId)) {
            mPresenter.requestProductPage(productPage, selectedPromotionId);
        }
    }

    @Override
    public void showTimeTip(int showType, String errTitle, int errImgId, final String errTips) {
        // On the first page the error replaces the content with a no-data view whose click retries
        // through onRefresh, and errTips is not shown there. On later pages the page counter steps
        // back and errTips appears as a toast.
        if (pageRequest.currentPage == 1) {
            super.setNoDataViewShow(showType, errTitle, errImgId, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });
        } else {
            pageRequest.currentPage--;
            ToastUtils.showToast(mContext, errTips);
        }
    }

    @Override
    public void hideInputWindow() {
        super.hideInputWindow();
    }

    @Override
    public void onPromotionSelected(String promotionId) {
        // The selection is stored before onRefresh so the new request carries this promotion id.
        selectedPromotionId = promotionId;
        layout.selectPromotion(promotionId);
        onRefresh();

        // Tracking reads both adapters after the layout was updated and is skipped if either has
        // no selected item.
        PromotionSummary promotionSummary = layout.typeAdapter.getSelectedItem();
        DailySeckillVO seckillVO = layout.timeAdapter.getSelectedItem();
        if (promotionSummary != null && seckillVO != null) {
            DailySeckillArgUtils.getInstance().trackCategoryClick(String.valueOf(promotionSummary.startTime), String.valueOf(
                    promotionSummary
                            .endTime), seckillVO.displayTitle, promotionSummary.promotionName, promotionSummary.promotionId, String
                    .valueOf(promotionSummary
                            .state));
        }

    }

    @Override
    public void onTypesChanged(List<PromotionSummary> types, String firstId) {
        // Stores firstId as the selection before refreshing, so the reload is for the new list's
        // first type. The time-bucket switch is tracked afterwards, and only when a time item is
        // selected.
        selectedPromotionId = firstId;
        layout.setTypes(types, firstId);
        onRefresh();

        DailySeckillVO seckillVO = layout.timeAdapter.getSelectedItem();
        if (seckillVO != null) {
            DailySeckillArgUtils.getInstance().trackTimeBucketSwitch(seckillVO.displayTitle, String.valueOf(seckillVO.promotionDate),
                    String.valueOf(seckillVO.promotionEndDate));
        }
    }

    @Override
    public void onCategorySelected(int childAdapterPosition) {
        layout.timeRecycler.scrollToPosition(childAdapterPosition);
    }

    @Override
    protected void onDestroy() {
        // Releases the status-bar helper before teardown; the null check covers a destroy before
        // initDatas ran.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After an address change, the request's address id is updated first so the reload uses
        // the new address.
        boolean isChangeAddress = AddressPresenter.isNotRefreshAfterAddressChange(mContext);
        if (isChangeAddress) {
            pageRequest.refreshAddressId(mContext);
            onRefresh();
        }
        // Cart counts and the bottom bar are redrawn on every resume, with or without an address
        // change.
        layout.productAdapter.refreshCartNumbers();
        layout.refreshBottomBar();
    }

    @Override
    protected String getPageId() {
        return "SecondKill";
    }

    @Override
    protected String setPageName() {
        return "限时秒杀";
    }

    public void resetPromotionAndRefresh() {
        // Clears the selection to the empty string, not null, before reloading.
        selectedPromotionId = "";
        onRefresh();
    }

    public void setPromotionId(String promotionId) {
        this.selectedPromotionId = promotionId;
    }

    @Override
    public void showProducts(String promotionId, String productSkuId, String imgUrl, List<String> imgsUrl) {
        mPresenter.queryProducts(promotionId, productSkuId, imgUrl, imgsUrl);
    }

    @Override
    public void showPromotionDetail(TimelimitPromotionRO promotion, String promotionId, String productSkuId, String imgUrl,
                                    List<String> imgsUrl, String serviceTime) {
        // Builds the detail bean from the promotion's type, id, name, state, countdown flag, begin
        // and end dates and enjoyUserLevelDiscount. It also adds the time state the layout
        // computes against serviceTime.
        ProductDetail detailBean = new ProductDetail.Builder()
                .mSkuId(productSkuId)
                .mImgUrl(imgUrl)
                .imgsUrl(imgsUrl)
                .mSaleType(promotion.promotionType)
                .mSaleId(promotionId)
                .mSaleName(promotion.name)
                .mSaleState(promotion.state)
                .mSaleTimeState(layout.getActiveState(promotion, serviceTime))
                .mSaleTimeShow(promotion.showCountdownTime)
                .mStartTime(promotion.beginDate)
                .mEndTime(promotion.endDate)
                .enjoyUserLevelDiscount(promotion.enjoyUserLevelDiscount)
                .build();
        // The bean is serialized to UTF-8 JSON and fills the first slot of the route pattern; the
        // second slot gets an empty string.
        String url = String.format(RouterRules.CI_START_PRODUCT_DETAIL_ACTIVITY, ShopCartStringUtil.getUTF8Json
                (detailBean), "");

        ZenderixRouter.getClient(mContext).build(url).navigate();

    }

    @Override
    public void onBackPressed() {
        // refreshPromotion is true only when the screen was opened with a promotion id and the
        // layout reports that summary as ended; otherwise false is sent. The result code is
        // RESULT_OK in every case.
        boolean refreshPrevious = false;
        if (!StringUtil.isNullOrEmpty(initialPromotionId)) {
            refreshPrevious = layout.hasEndedSummary(initialPromotionId);
        }
        Intent intent = new Intent();
        intent.putExtra("refreshPromotion", refreshPrevious);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onLastLoadMore() {
        // Disables load-more before loading; showProgress turns it back on when the list state is
        // reported.
        layout.swipeLayout.setLoadMoreEnabled(false);
        onLoadMore();
    }

    public String getSelectedPromotionId() {
        return selectedPromotionId;
    }
}
