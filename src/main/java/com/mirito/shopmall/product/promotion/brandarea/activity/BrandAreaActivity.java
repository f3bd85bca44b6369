/*
 * Hosts the brand-area or category promotion page, choosing the mode from the launching intent and
 * building the screen through BrandAreaLayout. onSubCreate reads the extras, builds the layout and
 * calls reload, which asks a new BrandAreaPresenter for the first page of promotions. The
 * presenter reports back through the OnPromotionListener callbacks. A non-empty result hands the
 * category groups to the layout with the intent's group id as the preselection, while an empty
 * result or a failure shows the no-data view. The mode also picks the page id and name, and both
 * ids go into the page start and end arguments.
 */
package com.mirito.shopmall.product.promotion.brandarea.activity;

import android.os.Bundle;
import android.view.View;

import com.vellalix.common.agentbean.Arg;
import com.vellalix.common.base.BaseActivity;
import com.vellalix.common.interfaces.AppBarStateChangeListener;
import com.vellalix.common.tools.AddressPresenter;
import com.gyf.barlibrary.ImmersionBar;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.brandarea.bean.CategoryGroup;
import com.mirito.shopmall.product.promotion.brandarea.bean.RQBrandArea;
import com.mirito.shopmall.product.promotion.brandarea.bean.RSPromotionInfo;
import com.mirito.shopmall.product.promotion.brandarea.presenter.BrandAreaPresenter;

import java.util.List;

public class BrandAreaActivity extends BaseActivity implements View.OnClickListener, BrandAreaPresenter.OnPromotionListener {
    public static final String IS_BRAND_AREA = "isBrandArea";
    public static final String CATEGORY_GROUP_ID = "categoryGroupId";
    public static final String BRAND_ID = "brandId";

    private BrandAreaPresenter presenter;
    private BrandAreaLayout layout;
    private ImmersionBar immersionBar;
    private boolean brandAreaMode = true;
    private String categoryGroupId;
    private String brandId;

    protected void onSubCreate(Bundle savedInstanceState) {
        setContentView(R.layout.promotion_activity_brand_area);
        // A missing extra defaults to brand-area mode; the two ids stay null when absent.
        brandAreaMode = getIntent().getBooleanExtra(IS_BRAND_AREA, true);
        categoryGroupId = getIntent().getStringExtra(CATEGORY_GROUP_ID);
        brandId = getIntent().getStringExtra(BRAND_ID);
        immersionBar = ImmersionBar.with(this);
        layout = new BrandAreaLayout(this, brandAreaMode);
        setSupportActionBar(layout.getToolbar());
        reload();
        // The loading placeholder is shown right after the request starts and stays until a
        // callback replaces or hides it.
        setNoDataViewVisible(true);
        super.setNoDataViewShow(5, "活动加载中", R.mipmap.promotion_ic_brand_area_failed, null, null);
    }

    public void reload() {
        super.init("");
        // Same page size and first page the fragment uses for its own requests.
        RQBrandArea rqBrandArea = new RQBrandArea(this, 20, 1);
        // A fresh presenter per reload, so a retry or a resume does not reuse the previous one.
        presenter = new BrandAreaPresenter();
        if (brandAreaMode) {
            presenter.loadBrandAreaPromotions(this, rqBrandArea, false, this);
        } else {
            presenter.loadCategoryPromotions(this, rqBrandArea, false, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the whole page when this address check returns true.
        if (AddressPresenter.isNotRefreshAfterAddressChange(mContext)) {
            reload();
        }
    }

    public void setStatusBarDarkFont(boolean useDarkFont) {
        // Created on demand if not set yet.
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
        }
        // Failures from the status bar library are printed and swallowed so the page keeps
        // running.
        try {
            immersionBar.statusBarDarkFont(useDarkFont).init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_more) {
            layout.showPopupWindow();
        } else if (id == R.id.layout_back) {//返回
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onProgersss(boolean isShow) {
        setProgersssDialogVisible(isShow);
    }

    @Override
    public void onRefreshComplete() {

    }


    @Override
    public void setNoDataViewShow(int type, String info, int res, String errorMsg) {
        // The presenter's error message is dropped, and the placeholder gets a retry action that
        // runs reload.
        super.setNoDataViewShow(type, info, res, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });
    }

    @Override
    public void onRefreshDataSuccess(RSPromotionInfo rsPromotionInfo) {
        // No groups counts as empty: the placeholder offers a button that closes this page.
        if (rsPromotionInfo == null || rsPromotionInfo.categoryGroups == null || rsPromotionInfo.categoryGroups.isEmpty()) {
            super.setNoDataViewShow(2, brandAreaMode ? "今天暂无品牌活动，明天再来哟" : "今天暂无品类活动，明天再来哟", R.mipmap.promotion_ic_brand_area_failed, "返回首页", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return;
        }
        setNoDataViewVisible(false);
        showCategoryGroups(rsPromotionInfo != null ? rsPromotionInfo.categoryGroups : null);
    }

    public boolean isBrandArea() {
        return brandAreaMode;
    }

    public void showCategoryGroups(List<CategoryGroup> categoryGroups) {
        layout.bindCategories(categoryGroups, categoryGroupId);
    }

    public String getSelectedCategoryGroupId() {
        return layout.getCurrentCategoryId();
    }

    /**
     * Only stores the id; this changes the page arguments built below but not the layout's current
     * selection.
     */
    public void setCategoryGroupId(String categoryGroupId) {
        this.categoryGroupId = categoryGroupId;
    }

    protected String getPageId() {
        return brandAreaMode ? "BrandPrefecture" : "HotCategory";
    }

    protected String setPageName() {
        return brandAreaMode ? "大牌专区活动详情" : "热销品类活动详情";
    }

    protected <T> Object getPageStartBusiness() {
        return new Arg.Builder()
                .put("CategoryGroupId", categoryGroupId)
                .put("BrandId", brandId)
                .build().getArgs();
    }

    protected <T> Object getPageEndBusiness() {
        return new Arg.Builder()
                .put("CategoryGroupId", categoryGroupId)
                .put("BrandId", brandId)
                .build().getArgs();
    }

    public interface OnAppBarStateChangeListener {
        void onAppBarStateChanged(AppBarStateChangeListener.State state);
    }
}
