/*
 * Shows the list of daily seckill time slots and keeps track of which one is selected, by
 * position. Holders bind each slot's title and state and style the selected slot differently. On
 * the first bind after setItems, no position is stored yet, so the selection falls back to each
 * item's isSelected flag. Clicking a slot stores its position, redraws the list and passes that
 * slot's promotion summaries and promotion id to the activity through onTypesChanged. Binding the
 * selected slot also reports its position through onCategorySelected.
 */
package com.mirito.shopmall.product.promotion.dailyseckill.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellalix.common.tools.DisplayUtil;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.dailyseckill.DailySeckillActivity;
import com.mirito.shopmall.product.promotion.dailyseckill.bean.DailySeckillVO;
import com.mirito.shopmall.product.promotion.dailyseckill.bean.PromotionSummary;
import com.mirito.shopmall.product.promotion.dailyseckill.mvp.DailySeckillLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日秒杀time
 */
public class DailySeckillTimeAdapter extends RecyclerView.Adapter {

    /**
     * Above this many slots, each item gets a fixed width of 70dp instead of filling its parent.
     */
    public static final int MAX_ITEMS_FOR_FIXED_WIDTH = 5;
    private Context context;
    private List<DailySeckillVO> items;
    private LayoutInflater inflater;
    /**
     * A value of -1 means nothing is chosen yet. The field is shared by all holders and written
     * both on click and during bind.
     */
    private int selectedPosition;
    private DailySeckillLayout.OnItemClickListener onItemClickListener;

    public DailySeckillTimeAdapter(DailySeckillActivity activity) {
        this.context = activity;
        // The activity serves as both the context and the click listener.
        this.onItemClickListener = activity;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Resets the selection to -1, so the next bind picks the selection from the items' isSelected
     * flags. Does not notify the view.
     */
    public void setItems(List<DailySeckillVO> seckillVOList) {
        items.clear();
        selectedPosition = -1;
        if (seckillVOList != null) {
            items.addAll(seckillVOList);
        }
    }

    public List<DailySeckillVO> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.promotion_item_daily_seckill_time, parent, false);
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

    /**
     * Returns null when nothing is selected or the stored position is outside the current list.
     */
    public DailySeckillVO getSelectedItem() {
        if (items != null && items.size() > 0 && selectedPosition >= 0 && selectedPosition < items.size()) {
            return items.get(selectedPosition);
        }
        return null;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView stateView;
        View layoutItem;

        private String promotionId;
        private int position;
        private List<PromotionSummary> promotionSummaries;

        public ItemViewHolder(View itemView) {
            super(itemView);

            layoutItem = itemView.findViewById(R.id.layout_item);
            // The width is decided once, when the holder is created, using the item count at that
            // moment.
            if (items.size() > MAX_ITEMS_FOR_FIXED_WIDTH) {
                layoutItem.getLayoutParams().width = (int) DisplayUtil.dp2px(70);
            } else {
                layoutItem.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            titleView = itemView.findViewById(R.id.tv_display_title);
            stateView = itemView.findViewById(R.id.tv_state);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks on slots without a promotion id are ignored and do not change the
                    // selection.
                    if (!StringUtil.isNullOrEmpty(promotionId)) {
                        selectedPosition = position;
                        // A full refresh is needed so the slot that was selected before is redrawn
                        // as unselected.
                        notifyDataSetChanged();
                        if (onItemClickListener != null) {
                            onItemClickListener.onTypesChanged(promotionSummaries, promotionId);
                        }
                    }
                }
            });
        }

        public void bind(DailySeckillVO vo, Context context, int position) {
            promotionId = vo.getPromotionId();
            this.position = position;
            promotionSummaries = vo.promotionSummarys;

            // Once any selected slot has been bound, selectedPosition is no longer -1, so later
            // slots ignore their isSelected flag. For example, if slots 0 and 2 are both flagged
            // and slot 0 is bound first, only slot 0 shows as selected.
            boolean selected = selectedPosition == position;
            if (!selected && selectedPosition == -1) {
                selected = vo.isSelected;
            }
            if (selected) {
                selectedPosition = position;
                // Runs on every bind of the selected slot, including the rebinds caused by
                // notifyDataSetChanged after a click.
                if (onItemClickListener != null) {
                    onItemClickListener.onCategorySelected(selectedPosition);
                }
            }
            titleView.setText(vo.displayTitle);
            titleView.setTextColor(context.getResources().getColor(selected ? R.color.bg_red2 : R.color.bg_60_white));
            titleView.setBackgroundResource(selected ? R.drawable.promotion_bg_white_radius : R.color.transparent);
            stateView.setText(vo.state);
            stateView.setTextColor(context.getResources().getColor(selected ? R.color.white_v2 : R.color.bg_60_white));
        }
    }
}
