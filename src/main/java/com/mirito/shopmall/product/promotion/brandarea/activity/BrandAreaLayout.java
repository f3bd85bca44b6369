/*
 * Runs the brand or category area screen: a collapsing header, a row of category tabs, a view
 * pager with one fragment per category group, and a drop-down grid popup for picking a category.
 * The constructor looks up the activity's views and wires listeners and the popup, and
 * bindCategories later fills the tabs, pager and grid from loaded data. The shared currentTabIndex
 * is kept in step by tab taps, page swipes, grid picks and the selected id passed to
 * bindCategories. Pull-to-refresh in the current fragment is allowed only while the header is
 * expanded, which is read back from the title's visibility.
 */
package com.mirito.shopmall.product.promotion.brandarea.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellalix.common.couponbase.ViewPagerAdapter;
import com.vellalix.common.interfaces.AppBarStateChangeListener;
import com.vellalix.common.tools.DisplayUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.brandarea.adapter.BrandAreaCategoryAdapter;
import com.mirito.shopmall.product.promotion.brandarea.bean.CategoryGroup;
import com.mirito.shopmall.product.promotion.utils.BrandAreaTools;
import com.mirito.shopmall.product.promotion.widget.MyPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives grid picks from the popup's adapter through onCategoryChanged.
 */
public class BrandAreaLayout implements BrandAreaCategoryAdapter.CategoryOnChangeListener {

    private BrandAreaActivity activity;

    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private ImageView backView;
    private TextView titleView;

    private View mainView;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private ViewPagerAdapter viewPagerAdapter;

    private MyPopupWindow popupWindow;
    private View popupView;
    private RecyclerView categoryRecycler;
    private BrandAreaCategoryAdapter categoryAdapter;
    private ImageView moreImage;

    private View moreLayout;

    /**
     * Copy of the last non-empty list passed to bindCategories, indexed by the same positions as
     * the tabs; getCurrentCategoryId reads from it.
     */
    private List<CategoryGroup> categoryGroups;
    /**
     * Holds one BrandAreaFragment for each non-null group, in list order, so the casts elsewhere
     * hold.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private ImageView topImage;

    /**
     * Starts at 0 and is not reset by bindCategories, so a reload whose groups do not contain the
     * selected id keeps the earlier index.
     */
    private int currentTabIndex = 0;//当前高亮显示的页签索引位置

    /**
     * When isBrandArea is false, the header image and title switch to the category-area variant.
     * Back and "more" clicks are routed to the activity as its OnClickListener.
     */
    public BrandAreaLayout(BrandAreaActivity activity, boolean isBrandArea) {
        this.activity = activity;

        categoryGroups = new ArrayList<>();

        titleView = activity.findViewById(R.id.tv_title_view);
        backView = activity.findViewById(R.id.layout_back);

        coordinatorLayout = activity.findViewById(R.id.coordinator_layout);
        appBarLayout = activity.findViewById(R.id.appbar);
        collapsingToolbar = activity.findViewById(R.id.collapsing_toolbar);
        toolbar = activity.findViewById(R.id.toolbar);
        mainView = activity.findViewById(R.id.layout_main_view);
        tabLayout = activity.findViewById(R.id.tab_layout);
        viewPager = activity.findViewById(R.id.viewpager);

        topImage = activity.findViewById(R.id.img_top_view);
        if (!isBrandArea) {
            topImage.setImageResource(R.mipmap.promotion_bg_category_area_top);
            titleView.setText("热销品类");
        }
        this.activity.findViewById(R.id.layout_back).setOnClickListener(this.activity);

        moreImage = this.activity.findViewById(R.id.img_more);
        moreLayout = this.activity.findViewById(R.id.layout_more);
        moreLayout.setOnClickListener(this.activity);

        // initPopupWindow creates categoryAdapter, which bindCategories uses without a null check,
        // so the constructor must finish before any categories are bound.
        initListeners();
        initPopupWindow();
    }

    /**
     * 初始化各种监听事件
     */
    private void initListeners() {
        initAppBarListener();

        // Expanded shows light status bar text over the header image, and collapsed shows dark
        // text over the white toolbar; intermediate states leave it unchanged.
        addAppBarStateChangeListener(new BrandAreaActivity.OnAppBarStateChangeListener() {
            @Override
            public void onAppBarStateChanged(AppBarStateChangeListener.State state) {
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    activity.setStatusBarDarkFont(false);
                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    activity.setStatusBarDarkFont(true);
                }
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Keeps the grid highlight and the activity's group id in step with the tapped
                // tab.
                currentTabIndex = position;
                if (categoryAdapter != null) {
                    categoryAdapter.setSelectedPosition(currentTabIndex);
                }
                activity.setCategoryGroupId(getCurrentCategoryId());

                // Uses the pager's current item rather than the tapped position; the index is
                // checked against the list size before the cast.
                int currentItem = viewPager.getCurrentItem();
                if (fragments != null && currentItem < fragments.size()) {
                    BrandAreaFragment fragment = (BrandAreaFragment) fragments.get(currentItem);
                    // The title is set GONE on EXPANDED and VISIBLE on COLLAPSED, so refresh is
                    // enabled only while the header is expanded.
                    boolean refreshEnabled = titleView.getVisibility() == View.GONE;
                    if (fragment != null && fragment.mLayout != null && fragment.mLayout.swipeLayout != null) {
                        fragment.mLayout.swipeLayout.setRefreshEnabled(refreshEnabled);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Registers an offset listener whose callback does nothing.
     */
    public void initAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            }
        });
    }

    /**
     * Wraps the caller's listener: the toolbar, back icon, title and refresh state are updated
     * first, then the state is forwarded; a null listener just skips forwarding.
     */
    public void addAppBarStateChangeListener(final BrandAreaActivity.OnAppBarStateChangeListener listener) {
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (collapsingToolbar == null) {
                    return;
                }

                // Expanded: white back icon on a transparent toolbar, no title, and
                // pull-to-refresh allowed on the visible page.
                if (state == State.EXPANDED) {
                    backView.setColorFilter(Color.WHITE);
                    toolbar.setBackgroundResource(R.color.transparent);
                    titleView.setVisibility(View.GONE);

                    int currentItem = viewPager.getCurrentItem();
                    if (fragments != null && currentItem < fragments.size()) {
                        BrandAreaFragment fragment = (BrandAreaFragment) fragments.get(currentItem);
                        if (fragment != null && fragment.mLayout != null && fragment.mLayout.swipeLayout != null) {
                            fragment.mLayout.swipeLayout.setRefreshEnabled(true);
                        }
                    }
                } else if (state == State.COLLAPSED) {
                    backView.setColorFilter(ContextCompat.getColor(activity, R.color.text_black));
                    toolbar.setBackgroundResource(R.color.text_white);
                    titleView.setVisibility(View.VISIBLE);

                    int currentItem = viewPager.getCurrentItem();
                    if (fragments != null && currentItem < fragments.size()) {
                        BrandAreaFragment fragment = (BrandAreaFragment) fragments.get(currentItem);
                        if (fragment != null && fragment.mLayout != null && fragment.mLayout.swipeLayout != null) {
                            fragment.mLayout.swipeLayout.setRefreshEnabled(false);
                        }
                    }
                }
                if (listener != null) {
                    listener.onAppBarStateChanged(state);
                }
            }
        });
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * A null or empty list clears the state and hides the whole main view. Otherwise
     * buildFragments runs first so currentTabIndex already points at the selected group before the
     * grid and tabs use it. Example: groups A, B, C with selected id B give index 1, so grid item
     * 1 and tab 1 are highlighted.
     */
    public void bindCategories(List<CategoryGroup> loadedCategoryGroups, String selectedCategoryGroupId) {
        if (loadedCategoryGroups == null || loadedCategoryGroups.isEmpty()) {
            fragments.clear();
            categoryGroups.clear();
            mainView.setVisibility(View.GONE);
            return;
        }

        String[] tabTitles = buildFragments(loadedCategoryGroups, selectedCategoryGroupId);

        categoryGroups.clear();
        categoryGroups.addAll(loadedCategoryGroups);

        mainView.setVisibility(View.VISIBLE);

        categoryAdapter.setCategories(categoryGroups, currentTabIndex);
        // The "more" toggle appears only with at least moreThreshold titles: 4 tabs hide it, 5
        // show it.
        moreLayout.setVisibility(tabTitles == null || tabTitles.length < moreThreshold ? View.GONE : View.VISIBLE);

        // A fresh adapter is built on each bind around the rebuilt fragment list and its titles.
        viewPagerAdapter = new ViewPagerAdapter(activity.getSupportFragmentManager());
        viewPagerAdapter.setFragmentList(fragments, tabTitles);
        viewPager.setAdapter(viewPagerAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update the shared index, tell the activity the new group id and record a
                // category click.
                currentTabIndex = position;

                if (categoryAdapter != null && activity != null) {
                    CategoryGroup categoryGroup = categoryAdapter.getCategory(position);
                    if (categoryGroup != null) {
                        activity.setCategoryGroupId(categoryGroup.categoryGroupId);
                        BrandAreaTools.trackCategoryGroupClick(activity.isBrandArea(), categoryGroup.categoryGroupId, categoryGroup.categoryGroupName);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The pager is attached before selecting the tab so the selection applies to the new
        // pages, and the tab strip is then redrawn.
        tabLayout.setViewPager(viewPager);
        tabLayout.setCurrentTab(currentTabIndex);
        tabLayout.notifyDataSetChanged();
    }

    /**
     * 创建容器Fragment
     */
    public String[] buildFragments(List<CategoryGroup> loadedCategoryGroups, String selectedCategoryGroupId) {
        int size = loadedCategoryGroups.size();
        String[] tabTitles = new String[size];
        fragments.clear();

        for (int i = 0; i < size; i++) {
            CategoryGroup categoryGroup = loadedCategoryGroups.get(i);
            if (categoryGroup != null) {
                tabTitles[i] = categoryGroup.categoryGroupName;
                fragments.add(BrandAreaFragment.newInstance(categoryGroup, activity.isBrandArea()));

                if (TextUtils.equals(categoryGroup.categoryGroupId, selectedCategoryGroupId)) {
                    currentTabIndex = i;
                }
            }
        }

        return tabTitles;
    }

    /**
     * Returns "" when no groups are bound, the index is out of range or the entry at that index is
     * null.
     */
    public String getCurrentCategoryId() {
        return categoryGroups != null && !categoryGroups.isEmpty() && currentTabIndex >= 0 && currentTabIndex < categoryGroups.size()
                && categoryGroups.get(currentTabIndex) != null ? categoryGroups.get(currentTabIndex).categoryGroupId : "";
    }

    /**
     * The popup's content view and 4-column grid are built once here and reused by every popup
     * shown later. A tap on the outer container closes an open popup, while the grid gets a
     * listener whose body is empty.
     */
    private void initPopupWindow() {
        popupView = View.inflate(activity, R.layout.promotion_brandarea_layout_popupwindow, null);
        categoryAdapter = new BrandAreaCategoryAdapter(this);
        categoryRecycler = popupView.findViewById(R.id.lv_category);
        categoryRecycler.setLayoutManager(new GridLayoutManager(activity, 4));
        categoryRecycler.setAdapter(categoryAdapter);

        popupView.findViewById(R.id.lv_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        popupView.findViewById(R.id.ly_popupwindow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Any open popup is dismissed and a new one is built around the same content view each time,
     * sized to fill from below the "more" bar. The background drawable and focusable flag let the
     * window take key and outside-touch events so it can close itself.
     */
    public void showPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        int height = getPopupHeight(moreLayout);

        popupWindow = new MyPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, height, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // Runs on every dismissal, whether from a grid pick, an outside tap or the container tap:
        // records the fold and turns the arrow back down.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (activity != null)
                    BrandAreaTools.trackUnfoldClick(activity.isBrandArea(), false);
                moreImage.setImageResource(R.drawable.ic2_arrow_down);
            }
        });
        // Refreshes the grid highlight to the current tab before showing, since swipes change the
        // index without touching the grid.
        categoryAdapter.setSelectedPosition(currentTabIndex);
        categoryAdapter.notifyDataSetChanged();
        moreImage.setImageResource(R.drawable.ic2_arrow_up);
        popupWindow.showAsDropDown(moreLayout);
        if (activity != null)
            BrandAreaTools.trackUnfoldClick(activity.isBrandArea(), true);
    }

    /**
     * Above Android M, the height runs from the anchor's bottom edge to the screen bottom.
     * Example: reported height 1920, status bar 72, anchor top 300 and height 120 give 1920 + 72 -
     * 300 - 120 = 1572 pixels. On M and below it is MATCH_PARENT.
     */
    private int getPopupHeight(View anchorView) {
        int height;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            height = DisplayUtil.getHeightPixels(activity) + getStatusBarHeight(activity) - location[1] - anchorView.getHeight();
        } else {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return height;
    }

    @Override
    public void onCategoryChanged(int position, CategoryGroup categoryGroup) {
        if (popupWindow != null && tabLayout != null && position >= 0) {
            popupWindow.dismiss();
            currentTabIndex = position;
            tabLayout.setCurrentTab(currentTabIndex);

            int currentItem = viewPager.getCurrentItem();
            if (fragments != null && currentItem < fragments.size()) {
                BrandAreaFragment fragment = (BrandAreaFragment) fragments.get(currentItem);
                // Same rule as a tab tap: refresh follows whether the header is expanded.
                boolean refreshEnabled = titleView.getVisibility() == View.GONE;
                if (fragment != null && fragment.mLayout != null && fragment.mLayout.swipeLayout != null) {
                    fragment.mLayout.swipeLayout.setRefreshEnabled(refreshEnabled);
                }
            }

            if (categoryGroup != null && activity != null) {
                BrandAreaTools.trackCategoryGroupClick(activity.isBrandArea(), categoryGroup.categoryGroupId, categoryGroup.categoryGroupName);
                activity.setCategoryGroupId(categoryGroup.categoryGroupId);
            }
        }
    }

    /**
     * Minimum number of tabs for the "more" toggle to be shown.
     */
    public static final int moreThreshold = 5;

    /**
     * Looks up the platform's status_bar_height dimension by name and returns its pixel size, or 0
     * when the lookup finds nothing or throws.
     */
    public int getStatusBarHeight(Context context) {
        int height = 0;
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception | Error e) {
            // fall back to 0 when the system dimension is unavailable
        }
        return height;
    }
}
