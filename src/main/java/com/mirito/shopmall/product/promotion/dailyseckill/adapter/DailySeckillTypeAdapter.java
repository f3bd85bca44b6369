/*
 * Shows the promotion tabs of a daily seckill time slot, with the selection keyed by promotion id
 * and the matching position kept alongside it. A selection can come from a click, from
 * selectPosition, from setSelectedPromotionId, or, when no id is stored, from a summary's own
 * selected flag at bind time. A click or selectPosition stores the id and position, redraws the
 * list and calls onPromotionSelected on the activity. Binding a selected tab only writes the id
 * and position back, without calling the listener. The selected tab is shown with red bold text
 * and a visible underline view.
 */
package com.mirito.shopmall.product.promotion.dailyseckill.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellalix.common.tools.DisplayUtil;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.dailyseckill.DailySeckillActivity;
import com.mirito.shopmall.product.promotion.dailyseckill.bean.PromotionSummary;
import com.mirito.shopmall.product.promotion.dailyseckill.mvp.DailySeckillLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日秒杀Type
 */
public class DailySeckillTypeAdapter extends RecyclerView.Adapter {

    /**
     * Above this many tabs, each tab gets a fixed width of 70dp instead of filling its parent.
     */
    public static final int MAX_ITEMS_FOR_FIXED_WIDTH = 4;
    private Context context;
    private List<PromotionSummary> items;
    private LayoutInflater inflater;
    /**
     * This is the primary selection key. An empty value lets bind fall back to each summary's
     * selected flag.
     */
    private String selectedPromotionId;
    private int selectedPosition;
    private DailySeckillLayout.OnItemClickListener listener;

    public DailySeckillTypeAdapter(DailySeckillActivity activity) {
        this.context = activity;
        this.listener = activity;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(activity);
    }

    public void setItems(List<PromotionSummary> summaries) {
        items.clear();
        // Clearing the id and the position makes the next binds choose the selection from the
        // summaries' flags.
        selectedPromotionId = "";
        selectedPosition = -1;
        if (summaries != null) {
            items.addAll(summaries);
        }
    }

    public List<PromotionSummary> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.promotion_item_daily_seckill_type, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.bind(items.get(position), context, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public PromotionSummary getSelectedItem() {
        if (items != null && items.size() > 0 && selectedPosition >= 0 && selectedPosition < items.size()) {
            return items.get(selectedPosition);
        }
        return null;
    }

    /**
     * Selects a tab from code. Out-of-range positions and summaries with an empty promotion id are
     * ignored. Unlike bind, this tells the listener.
     */
    public void selectPosition(int position) {
        if (items != null && items.size() > 0) {
            if (position >= 0 && position < items.size()) {
                PromotionSummary summary = items.get(position);
                if (summary != null && !StringUtil.isNullOrEmpty(summary.promotionId)) {
                    selectedPromotionId = summary.promotionId;
                    selectedPosition = position;
                    notifyDataSetChanged();
                    listener.onPromotionSelected(summary.promotionId);
                }
            }
        }
    }

    /**
     * Changes only the id: selectedPosition keeps its old value until the matching tab is next
     * bound, and the view is not notified.
     */
    public void setSelectedPromotionId(String promotionId) {
        this.selectedPromotionId = promotionId;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        View lineView;
        View layoutItem;

        private String promotionId;
        private int position;

        public ItemViewHolder(View itemView) {
            super(itemView);

            layoutItem = itemView.findViewById(R.id.layout_item);
            nameView = itemView.findViewById(R.id.tv_promotion_name);
            lineView = itemView.findViewById(R.id.line);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!StringUtil.isNullOrEmpty(promotionId)) {
                        selectedPromotionId = promotionId;
                        selectedPosition = position;
                        notifyDataSetChanged();
                        listener.onPromotionSelected(promotionId);
                    }
                }
            });
        }

        public void bind(PromotionSummary promotionSummary, Context context, int position) {
            promotionId = promotionSummary.promotionId;
            this.position = position;

            // Matching by id keeps the selection correct after the list is refreshed. With no
            // stored id, the first flagged summary bound claims the selection, and later flagged
            // ones then fail the empty check.
            boolean selected = TextUtils.equals(selectedPromotionId, promotionId);
            if (!selected && StringUtil.isNullOrEmpty(selectedPromotionId)) {
                selected = promotionSummary.selected;
            }
            if (selected) {
                // Written back here so getSelectedItem and getSelectedPosition follow whichever
                // tab was bound as selected.
                selectedPromotionId = promotionId;
                selectedPosition = position;
            }

            nameView.setText(promotionSummary.promotionName);
            nameView.setTextColor(context.getResources().getColor(selected ? R.color.red0_v2 : R.color.text_black));
            nameView.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
            lineView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            // The width is recomputed on every bind, so it follows the current item count.
            if (items.size() > MAX_ITEMS_FOR_FIXED_WIDTH) {
                layoutItem.getLayoutParams().width = (int) DisplayUtil.dp2px(70);
            } else {
                layoutItem.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }
}
