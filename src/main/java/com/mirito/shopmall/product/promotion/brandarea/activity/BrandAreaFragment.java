/*
 * Shows one category group's promotions as a paged list in either brand-area or category mode,
 * with pull to refresh and load more. newInstance stores the group and mode as arguments.
 * onCreateView reads them, builds the shared request object rqBasePage for that group and triggers
 * the first load. Refresh resets rqBasePage to page 1 and load more advances it. The presenter
 * answers through the OnPromotionListener callbacks, which either pass promotions to
 * BrandAreaFragmentLayout or roll the page counter back.
 */
package com.mirito.shopmall.product.promotion.brandarea.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.vellalix.common.base.BaseFragment;
import com.alvovo.tools.utils.ToastUtils;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.brandarea.bean.CategoryGroup;
import com.mirito.shopmall.product.promotion.brandarea.bean.RQBrandArea;
import com.mirito.shopmall.product.promotion.brandarea.bean.RSPromotionInfo;
import com.mirito.shopmall.product.promotion.brandarea.presenter.BrandAreaPresenter;

public class BrandAreaFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, BrandAreaPresenter.OnPromotionListener {
    /**
     * Rows per request, also given to the list view in the layout.
     */
    public static final int PAGE_SIZE = 20;
    private BrandAreaPresenter mPresenter;
    public BrandAreaFragmentLayout mLayout;
    private boolean isBrandArea;
    private CategoryGroup categoryGroup;
    private RQBrandArea rqBasePage;

    /**
     * Fragment arguments survive recreation by the system, so the group and mode travel in the
     * bundle rather than only in fields.
     */
    public static BrandAreaFragment newInstance(CategoryGroup group, boolean isBrandArea) {
        Bundle args = new Bundle();
        args.putSerializable("categoryGroup", group);
        args.putBoolean("isBrandArea", isBrandArea);
        BrandAreaFragment fragment = new BrandAreaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected void initIntentExtras(Bundle bundle) {
        categoryGroup = (CategoryGroup) bundle.getSerializable("categoryGroup");
        isBrandArea = bundle.getBoolean("isBrandArea");
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.promotion_fragment_brand_area, container, false);
        super.init(view, "");
        // Must run before rqBasePage is built, since the group id comes from the arguments.
        initIntentExtras(getArguments());
        rqBasePage = new RQBrandArea(getContext(), PAGE_SIZE, 1);
        // A missing group sends an empty group id instead of null.
        rqBasePage.data.categoryGroupId = categoryGroup != null ? categoryGroup.categoryGroupId : "";
        mPresenter = new BrandAreaPresenter();
        mLayout = new BrandAreaFragmentLayout(getActivity(), view, isBrandArea);
        mLayout.setFragmentListeners(this);
        setNoDataViewVisible(false);
        reload();
        return view;
    }

    public void reload() {
        // Loads whatever page rqBasePage currently holds, without resetting it.
        if (isBrandArea) {
            mPresenter.loadBrandAreaPromotions(getContext(), rqBasePage, false, this);
        } else {
            mPresenter.loadCategoryPromotions(getContext(), rqBasePage, false, this);
        }
    }

    public void onRefresh() {
        rqBasePage.currentPage = 1;
        if (isBrandArea) {
            mPresenter.loadBrandAreaPromotions(getContext(), rqBasePage, false, this);
        } else {
            mPresenter.loadCategoryPromotions(getContext(), rqBasePage, false, this);
        }
    }

    public void onLoadMore() {
        // The counter moves before the request, so a failure or an empty page must step it back.
        rqBasePage.currentPage++;
        rqBasePage.data.categoryGroupId = categoryGroup != null ? categoryGroup.categoryGroupId : "";
        if (isBrandArea) {
            mPresenter.loadBrandAreaPromotions(getContext(), rqBasePage, false, this);
        } else {
            mPresenter.loadCategoryPromotions(getContext(), rqBasePage, false, this);
        }
    }

    @Override
    public void onProgersss(boolean isShow) {
        setProgersssDialogVisible(isShow);
    }

    @Override
    public void onRefreshComplete() {
        // Clears both the refresh and the load-more indicators.
        mLayout.stopRefreshing();
    }

    @Override
    public void setNoDataViewShow(int type, String info, int res, String errorMsg) {
        // A failure on page 1 shows the placeholder with a retry that refreshes. A later page
        // instead steps the counter back and shows the error message as a toast, e.g. a failed
        // page 4 leaves the counter at 3.
        if (rqBasePage.currentPage == 1) {
            super.setNoDataViewShow(type, info, res, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRefresh();
                }
            });
        } else {
            rqBasePage.currentPage--;
            ToastUtils.showToast(getContext(), errorMsg);
        }
    }

    @Override
    public void onRefreshDataSuccess(RSPromotionInfo rsPromotionInfo) {
        setNoDataViewVisible(false);
        // An empty page 1 shows the empty placeholder. A later empty page steps back, e.g. an
        // empty page 3 returns the counter to 2, so the next load more asks for page 3 again.
        if (rsPromotionInfo == null || rsPromotionInfo.promotions == null || rsPromotionInfo.promotions.isEmpty()) {
            if (rqBasePage.currentPage == 1) {
                super.setNoDataViewShow(2, isBrandArea ? "今天暂无品牌活动，明天再来哟" : "今天暂无品类活动，明天再来哟", R.mipmap.promotion_ic_brand_area_failed, "返回首页", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
            } else {
                rqBasePage.currentPage--;
            }
            return;
        }
        // Passes refresh as true only for page 1, which also resets the scroll counter's total in
        // the layout.
        mLayout.showPromotions(rsPromotionInfo.promotions, rqBasePage.currentPage == 1);
    }
}
