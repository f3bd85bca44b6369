/*
 * Shows a list of category names with one highlighted as selected and reports selection changes.
 * Data comes either as CategoryGroup objects or as PromotionSummary objects wrapped into
 * CategoryGroups. Both setters replace the list and set the selected index without notifying, so
 * the caller refreshes the view. Tapping a row moves the highlight, redraws all rows and then
 * tells the listener.
 */
package com.mirito.shopmall.product.promotion.brandarea.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.brandarea.bean.CategoryGroup;
import com.mirito.shopmall.product.promotion.brandarea.viewholder.BaseViewHolder;
import com.mirito.shopmall.product.promotion.dailyseckill.bean.PromotionSummary;

import java.util.ArrayList;
import java.util.List;

public class BrandAreaCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CategoryGroup> categories = new ArrayList<>();
    private CategoryOnChangeListener onChangeListener;
    /**
     * Highlighted index into categories; it is not range-checked, so a value outside the list
     * highlights nothing.
     */
    private int selectedPosition;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BrandAreaCategoryAdapter(CategoryOnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * A null list keeps the current categories but still changes the selection.
     */
    public void setCategories(List<CategoryGroup> categories, int selectedPosition) {
        if (categories != null) {
            this.categories.clear();
            this.categories.addAll(categories);
        }
        this.selectedPosition = selectedPosition;
    }

    public CategoryGroup getCategory(int index) {
        // Returns null for any index outside the list.
        return (index >= 0 && categories != null && index < categories.size()) ? categories.get(index) : null;
    }

    public void setSummaries(List<PromotionSummary> summaries, int selectedPosition) {
        if (summaries != null) {
            this.categories.clear();
            // Null summaries are skipped, so every index after a null entry shifts down by one
            // relative to the input list.
            for (int i = 0; i < summaries.size(); i++) {
                if (summaries.get(i) != null) {
                    this.categories.add(new CategoryGroup(summaries.get(i)));
                }
            }
        }
        this.selectedPosition = selectedPosition;
    }

    /**
     * Only stores the index; the highlight is redrawn after notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewCategoryItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_item_brand_area_category, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position < 0 || position >= categories.size() || categories.get(position) == null) {
            return;
        }
        ((RecyclerViewCategoryItemHolder) holder).bind(categories.get(position), position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChangeListener != null && categories != null && position < categories.size()) {
                    // The selection is stored and all rows are redrawn before the listener runs.
                    // With no listener a tap does nothing, and the highlight does not move.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    onChangeListener.onCategoryChanged(position, categories.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class RecyclerViewCategoryItemHolder extends BaseViewHolder {

        private TextView nameText;

        public RecyclerViewCategoryItemHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_category_name);
        }

        private void bind(CategoryGroup categoryGroup, boolean isSelected) {
            nameText.setText(categoryGroup.categoryGroupName);
            // Selected rows get the selected background and red text; other rows revert, which
            // matters because holders are recycled.
            nameText.setBackgroundResource(isSelected ? R.drawable.promotion_bg_category_selected : R.drawable.promotion_bg_category);
            nameText.setTextColor(nameText.getContext().getResources().getColor(isSelected ? R.color.red0_v2 : R.color.text_black));
        }
    }

    public interface CategoryOnChangeListener {
        void onCategoryChanged(int position, CategoryGroup categoryGroup);
    }
}
