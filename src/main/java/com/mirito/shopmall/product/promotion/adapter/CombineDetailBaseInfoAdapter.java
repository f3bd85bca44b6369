/*
 * Builds the top block of a combined product detail page from fixed positions: picture, price with
 * countdown, name, then a limit row or activity text, then activity text. onCreateViewHolder and
 * onBindViewHolder both choose their branch through the same position-to-type mapping. The price
 * row's countdown goes to countDownListener on bind and on reattach, and it is stopped on detach.
 * setProduct must be called before binding, because every bind branch except the fallback reads
 * product.
 */
package com.mirito.shopmall.product.promotion.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.vellalix.common.rsbean.CompositeProductRO;
import com.vellalix.productnew.adapter.BannerImageAdapter;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.vellalix.productnew.interfaces.OnLargeImageClickListener;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.adapter.viewholder.DetailImageViewHolder;
import com.mirito.shopmall.product.promotion.adapter.viewholder.ItemCombineDetailLimitViewHolder;
import com.mirito.shopmall.product.promotion.adapter.viewholder.ItemCombineNameViewHolder;
import com.mirito.shopmall.product.promotion.adapter.viewholder.ItemCombinePriceViewHolder;
import com.mirito.shopmall.product.promotion.interfaces.OnCombineDetailCountDownListener;

import java.util.ArrayList;
import java.util.List;

public class CombineDetailBaseInfoAdapter extends com.vellalix.productnew.adapter.BaseAdapter {


    private CompositeProductRO product;
    /**
     * Only affects position 3: when true and the product has no limit description, that row
     * becomes activity text instead of the limit row.
     */
    private boolean limited;
    private OnLargeImageClickListener listener;
    /**
     * Passed, together with this adapter, to each BannerImageAdapter created during bind.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * May be null; every use checks for that before announcing the countdown.
     */
    private OnCombineDetailCountDownListener countDownListener;

    public CombineDetailBaseInfoAdapter(LayoutHelper layoutHelper, RecyclerView.RecycledViewPool viewPool) {
        super(layoutHelper);
        recycledViewPool = viewPool;
    }

    /**
     * Types 1 (picture), 2 (price), 3 (name) and 9 (limit) inflate layouts; type 4 is a full-width
     * TextView built in code; any other type, such as 0 for positions past 4, gets a bare
     * ImageView.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            View view = layoutInflater.inflate(R.layout.item_detail_image, parent, false);
            viewHolder = new DetailImageViewHolder(view);
        } else if (viewType == 2) {
            View view = layoutInflater.inflate(R.layout.promotion_item_combine_detail_price, parent, false);
            viewHolder = new ItemCombinePriceViewHolder(view);
        } else if (viewType == 3) {
            View view = layoutInflater.inflate(R.layout.promotion_item_combine_detail_name, parent, false);
            viewHolder = new ItemCombineNameViewHolder(view);
        } else if (viewType == 9) {
            View view = layoutInflater.inflate(R.layout.promotion_item_combine_detail_limit, parent,
                    false);
            viewHolder = new ItemCombineDetailLimitViewHolder(view);
        } else if (viewType == 4) {
            TextView textView = new TextView(parent.getContext());
            // VirtualLayoutManager.LayoutParams are set on the code-built view so it spans the
            // full width and wraps its height.
            textView.setLayoutParams(
                    new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new BaseViewHolder(textView);
        } else {
            // Fallback holder; onBindViewHolder has no branch for its type, so it stays empty.
            ImageView view = new ImageView(parent.getContext());
            viewHolder = new BaseViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Re-derives the type from position instead of the holder, so product and limited must not
     * change between creation and bind without a refresh, or a holder could be cast to a different
     * class.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            DetailImageViewHolder viewHolder = (DetailImageViewHolder) holder;
            // The banner gets a one-element list holding only the small image, and a new
            // BannerImageAdapter is built on every bind.
            List<String> smallImages = new ArrayList<>();
            smallImages.add(product.smallImgUrl);
            BannerImageAdapter adapter = new BannerImageAdapter(this, recycledViewPool, smallImages);
            adapter.setListener(listener);
            viewHolder.setImageAdapter(adapter);
            viewHolder.viewPager.refresh();
        } else if (viewType == 2) {
            ItemCombinePriceViewHolder viewHolder = (ItemCombinePriceViewHolder) holder;
            // Announces the countdown before bindPrice fills the row; onViewAttachedToWindow
            // announces it again, so the listener can receive the same countdown more than once
            // for one row.
            if (countDownListener != null) {
                countDownListener.onCombineCountDownReady(viewHolder.getCountDown());
            }
            viewHolder.bindPrice(product);
        } else if (viewType == 3) {
            ItemCombineNameViewHolder viewHolder = (ItemCombineNameViewHolder) holder;
            viewHolder.bindName(product);
        } else if (viewType == 9){
            ItemCombineDetailLimitViewHolder viewHolder = (ItemCombineDetailLimitViewHolder) holder;
            viewHolder.showLimitInfo(product);
        } else if (viewType == 4) {
            TextView textView = (TextView) holder.itemView;
            // Grey 12sp text; setTextSize without a unit uses scaled pixels.
            textView.setTextColor(0xff666666);
            textView.setTextSize(12);
            textView.setText(product.activityDesc);
        }
    }

    // 1 图片, 2 价格, 3 名称, 9 限购, 4 活动说明
    @Override
    public int getItemViewType(int position) {
        // Worked cases: position 3 with limited true and an empty limit description gives 4, with
        // a description gives 9, and limited false gives 9 without reading the description.
        // Positions 0, 1, 2 and 4 give 1, 2, 3 and 4; position 5 and up give 0.
        return position == 0 ? 1
                : position == 1 ? 2
                : position == 2 ? 3
                : position == 3 ? (limited ? ((StringUtil.isNullOrEmpty(product.getLimitDesc()) ? 4 : (9))) : 9)
                : position == 4 ? 4 : 0;
    }

    /**
     * Price rows coming back onto the screen hand their countdown to the listener again, because
     * detaching stopped it.
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        if (holder instanceof ItemCombinePriceViewHolder) {
            ItemCombinePriceViewHolder viewHolder = (ItemCombinePriceViewHolder) holder;
            if (countDownListener != null) {
                countDownListener.onCombineCountDownReady(viewHolder.getCountDown());
            }
        }
    }

    /**
     * Stops the countdown view when the price row leaves the window; other rows need nothing here.
     */
    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        if (holder instanceof ItemCombinePriceViewHolder) {
            ItemCombinePriceViewHolder viewHolder = (ItemCombinePriceViewHolder) holder;
            viewHolder.getCountDown().countDownView.stop();
        }
    }

    /**
     * Only stores the reference; the caller must refresh the list for rows to change.
     */
    public void setProduct(CompositeProductRO product) {
        this.product = product;
    }

    public void setListener(OnLargeImageClickListener listener) {
        this.listener = listener;
    }

    public void setLimited(boolean limited) {
        this.limited = limited;
    }

    public void setCountDownListener(OnCombineDetailCountDownListener listener) {
        this.countDownListener = listener;
    }
}
