/*
 * Shows the today-discount category selector: each row of this adapter holds a horizontal tab list
 * and a more button. The outer adapter owns the category list, the selected index and the click
 * listener. Its nested holder builds a RecyclerViewTypeRecyclerViewAdapter that reads the same
 * list and, as an inner class, the same selectedIndex and listener. Tapping a tab updates
 * selectedIndex, redraws the tabs and reports onCategoryClick. Calling setSelectedIndex redraws
 * the outer row, so the strip rebinds and scrolls to the choice. Callers can also read the
 * selection back or turn the list into CategoryGroup entries.
 */
package com.mirito.shopmall.product.promotion.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.brandarea.bean.CategoryGroup;
import com.mirito.shopmall.product.promotion.response.TodayDiscountCategoryVO;

import java.util.ArrayList;
import java.util.List;

public class TodayDiscountTypeAdapter extends BaseAdapter {
    private final static int viewTypeCategory = 1; //分类
    private final static int viewTypeMore = 4; //更多分类

    List<TodayDiscountCategoryVO> categories;
    /**
     * selectedIndex is shared with the inner tab adapter and the nested holders, which read it
     * directly; it defaults to 0.
     */
    int selectedIndex;

    public TodayDiscountTypeAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    /**
     * Builds a new list on each call, with one CategoryGroup per category (id and name) in order.
     * The list is empty when no categories are set.
     */
    public List<CategoryGroup> getCategoryGroups() {
        List<CategoryGroup> categoryGroups = new ArrayList<>();
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                categoryGroups.add(new CategoryGroup(categories.get(i).categoryId, categories.get(i).categoryName));
            }
        }
        return categoryGroups;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Redraws the outer row, which rebinds the tab strip and scrolls it to the new index.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * Returns null for a negative or out-of-range position, or when no list is set.
     */
    public TodayDiscountCategoryVO getCategory(int position) {
        TodayDiscountCategoryVO result = null;
        if (position >= 0 && categories != null && position < categories.size()) {
            result = categories.get(position);
        }
        return result;
    }

    /**
     * Keeps the caller's list, not a copy, and resets the selection to 0 without sending a change
     * notification.
     */
    public void setCategories(List<TodayDiscountCategoryVO> categories) {
        this.categories = categories;
        selectedIndex = 0;
    }

    public TodayDiscountCategoryVO getSelectedCategory() {
        TodayDiscountCategoryVO result = null;
        if (selectedIndex >= 0 && categories != null && selectedIndex < categories.size()) {
            result = categories.get(selectedIndex);
        }
        return result;
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewTypeRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_today_discount_category, parent, false));
    }

    public void bindItemHolder(BaseViewHolder holder, int position) {
        if (holder instanceof RecyclerViewTypeRecyclerViewHolder) {
            // Binds only when this position has a matching category, e.g. position 0 with an empty
            // list binds nothing.
            if (position >= 0 && categories != null && position < categories.size()) {
                ((RecyclerViewTypeRecyclerViewHolder) holder).bindCategories(categories);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses the single category-row type.
        return viewTypeCategory;
    }

    private TodayDiscountProductAdapter.OnTodayDiscountClickListener clickListener;

    public void setOnTodayDiscountClickListener(TodayDiscountProductAdapter.OnTodayDiscountClickListener listener) {
        this.clickListener = listener;
    }

    class RecyclerViewTypeItemHolder extends BaseViewHolder {

        TextView labelView;
        View divider;

        public RecyclerViewTypeItemHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_icon);
            divider = itemView.findViewById(R.id.line);
        }

        /**
         * When a label is not selected, its divider is INVISIBLE rather than GONE, so it keeps its
         * layout space.
         */
        private void setLabel(String category, boolean selected) {
            labelView.setText(category);
            labelView.setSelected(selected);
            divider.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }

    }


    public class RecyclerViewTypeRecyclerViewAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {

        /**
         * This is the same list object the outer adapter holds; bindCategories sets it again on
         * each bind.
         */
        List<TodayDiscountCategoryVO> categories;

        public void setCategories(List<TodayDiscountCategoryVO> categories) {
            this.categories = categories;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return null;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, final int position) {
            bindItemHolder(holder, position);
        }

        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return new RecyclerViewTypeItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_item_today_discount_category, parent, false));
        }

        public void bindItemHolder(BaseViewHolder holder, final int position) {
            if (holder instanceof RecyclerViewTypeItemHolder && position >= 0 && categories != null && position < categories.size()) {
                RecyclerViewTypeItemHolder itemHolder = (RecyclerViewTypeItemHolder) holder;
                itemHolder.setLabel(categories.get(position).categoryName, position == selectedIndex);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Updates the shared selection, then redraws only this tab strip so the
                        // highlight moves, and reports the category afterwards.
                        selectedIndex = position;
                        notifyDataSetChanged();
                        if (clickListener != null) {
                            clickListener.onCategoryClick(categories.get(position));
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return this.categories == null ? 0 : this.categories.size();
        }
    }

    class RecyclerViewTypeRecyclerViewHolder extends BaseViewHolder {
        private RecyclerView typeList;
        private View moreLayout;
        private ImageView moreIcon;

        /**
         * One tab adapter per holder, created once and reused across binds.
         */
        private RecyclerViewTypeRecyclerViewAdapter typeAdapter;

        public RecyclerViewTypeRecyclerViewHolder(View itemView) {
            super(itemView);
            typeList = itemView.findViewById(R.id.recycler_type);
            moreLayout = itemView.findViewById(R.id.layout_more);
            moreIcon = itemView.findViewById(R.id.img_more);
            typeAdapter = new RecyclerViewTypeRecyclerViewAdapter();
            // The more button passes its icon and layout to onMoreClick; clicks are ignored while
            // no listener is set.
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onMoreClick(moreIcon, moreLayout);
                    }
                }
            });
        }

        private void bindCategories(List<TodayDiscountCategoryVO> categories) {
            typeAdapter.setCategories(categories);
            // Each bind installs a fresh horizontal layout manager and reattaches the adapter,
            // then scrolls so the selected tab is on screen.
            typeList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            typeList.setAdapter(typeAdapter);
            typeList.scrollToPosition(selectedIndex);

            // The more button shows only when there are more than four categories: 5 shows it,
            // while 4 hides it and frees its space.
            boolean showMore = categories != null && categories.size() > 4;
            moreLayout.setVisibility(showMore ? View.VISIBLE : View.GONE);
        }
    }
}
