/*
 * Shows one page of daily seckill products in a RecyclerView: the seckill product rows first, then
 * a recommendation title row and the recommended products. When there are no seckill products, a
 * placeholder row takes their place, and when both lists are empty a single full-page empty row is
 * shown. The two setters fill the lists and mark the data as loaded, but they do not notify the
 * view, so callers must refresh it themselves. getItemCount, getItemViewType and onBindViewHolder
 * all derive the same position layout from the two list sizes. A span lookup gives recommendation
 * rows a narrower cell when the list uses a grid.
 */
package com.mirito.shopmall.product.promotion.dailyseckill.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.main.presenter.GetSettingValuePresenter;
import com.vellalix.productnew.interfaces.OnBatchAddClickListener;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.dailyseckill.DailySeckillActivity;
import com.mirito.shopmall.product.promotion.dailyseckill.viewholder.ItemDailySeckill;
import com.mirito.shopmall.product.promotion.dailyseckill.viewholder.ItemDailySeckillProduct;
import com.mirito.shopmall.product.promotion.dailyseckill.viewholder.ItemRecommendProduct;
import com.mirito.ydatabase.YDatabase;
import com.mirito.ydatabase.entity.ShopCartCache;

import java.util.ArrayList;
import java.util.List;

public class DailySeckillAdapter extends RecyclerView.Adapter {

    private List<ProductSkuVO> seckillProducts;
    private List<ProductSkuVO> recommendProducts;
    /**
     * Passed unchanged to every seckill product holder on bind. The adapter itself never reads it
     * otherwise.
     */
    private int selectedState;
    private LayoutInflater inflater;
    private OnBatchAddClickListener batchAddListener;
    private YDatabase database;
    /**
     * Read once from the settings in the constructor and handed to each seckill product holder.
     */
    private String preSaleTag;
    private DailySeckillActivity activity;
    /**
     * Stays false until either setter runs, and while it is false getItemCount is 0. This keeps
     * the empty placeholders from showing before any data has arrived.
     */
    private boolean dataLoaded;

    public DailySeckillAdapter(DailySeckillActivity activity, OnBatchAddClickListener batchAddListener) {
        super();
        this.activity = activity;
        seckillProducts = new ArrayList<>();
        recommendProducts = new ArrayList<>();
        inflater = LayoutInflater.from(activity);
        this.batchAddListener = batchAddListener;
        database = YDatabase.getInstance();
        preSaleTag = new GetSettingValuePresenter(activity).getValueByKey(GetSettingValuePresenter.SettingValues.预售产品标签.value);
    }

    /**
     * Reads each seckill product's cart quantity from the database again and redraws the list.
     * Recommendation rows are not re-read here, and when there are no seckill products nothing is
     * redrawn.
     */
    public void refreshCartNumbers() {
        if (seckillProducts != null && !seckillProducts.isEmpty()) {
            for (ProductSkuVO vo : seckillProducts) {
                updateCartNumber(vo);
            }
            notifyDataSetChanged();
        }
    }

    public int getSeckillProductCount() {
        return seckillProducts.size();
    }

    /**
     * Passing removeAll as true also clears the recommendations, so a fresh load starts with only
     * seckill rows. Each item in the list is changed in place (price, show state, sourceId, cart
     * count) before it is appended.
     */
    public void setSeckillProducts(List<ProductSkuVO> list, boolean removeAll) {
        dataLoaded = true;
        if (removeAll) {
            seckillProducts.clear();
            recommendProducts.clear();
        }
        if (list != null) {
            for (ProductSkuVO vo : list) {
                vo.updatePriceData();
                vo.updateShow();
                // The cart row of a seckill product is kept under its promotion (onMinusOrPlusPrice).
                vo.sourceId = vo.getDiscountInfoAttendPromotionId();
                updateCartNumber(vo);
                seckillProducts.add(vo);
            }
        }
    }

    /**
     * Sets mCurrentNumber from the cached cart row for this SKU and source, as unit number plus
     * extra number. For example, unit 2 and extra 3 give 5. Both branches come to that same sum,
     * and when there is no cached row the count is 0.
     */
    private void updateCartNumber(ProductSkuVO vo) {
        ShopCartCache cache = database.queryShopCartCache(vo.productSkuId, vo.getLocalSourceIdInfo());
        if (cache != null) {
            if (cache.getExtraNumber() == 0) {
                vo.mCurrentNumber = cache.getUnitNumber();
            } else {
                int unitNumber = cache.getUnitNumber();
                vo.mCurrentNumber = cache.getExtraNumber() + unitNumber;
            }
        } else {
            vo.mCurrentNumber = 0;
        }
    }

    /**
     * A null list leaves the existing recommendations in place, even when removeAll is true. Each
     * item gets its price updated, as the seckill products do.
     */
    public void setRecommendProducts(List<ProductSkuVO> list, boolean removeAll) {
        // This is set even when the list is null, so getItemCount can fall back to the empty page.
        dataLoaded = true;
        if (list != null) {
            if (removeAll) {
                recommendProducts.clear();
            }
            for (ProductSkuVO vo : list) {
                vo.updatePriceData();
            }
            recommendProducts.addAll(list);
        }
    }

    public void setSelectedState(int selectedState) {
        this.selectedState = selectedState;
    }

    public int getProductCount() {
        return seckillProducts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each ItemViewType value maps to its own layout and holder class. The title and empty
        // rows share ItemDailySeckill but are created from different layouts.
        if (viewType == ItemViewType.秒杀产品.viewType) {
            View view = inflater.inflate(R.layout.promotion_item_daily_seckill_product, parent, false);
            return new ItemDailySeckillProduct(view, batchAddListener, preSaleTag);
        } else if (viewType == ItemViewType.为你推荐标题.viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_item_shopcart_recommend_text, parent, false);
            return new ItemDailySeckill(rootView);
        } else if (viewType == ItemViewType.为你推荐一行两个产品.viewType) {
            View rootView = inflater.inflate(R.layout.item_shopcart_recommend_products, parent, false);
            return new ItemRecommendProduct(rootView);
        } else {
            // Both lists empty gives the full empty page; otherwise it is only the seckill-empty
            // placeholder above the recommendations. Each has its own view type, so neither
            // holder is reused for the other.
            if (viewType == ItemViewType.秒杀和推荐为空.viewType) {
                View view = inflater.inflate(R.layout.promotion_item_daily_seckill_product_all_empty, parent, false);
                return new ItemDailySeckill(view);
            } else {
                View view = inflater.inflate(R.layout.promotion_item_daily_seckill_product_empty, parent, false);
                return new ItemDailySeckill(view);
            }
        }
    }

    /**
     * Example layout with 3 seckill products and 4 recommendations: positions 0 to 2 are products,
     * 3 is the title and 4 to 7 are recommendations. With no seckill products it becomes
     * placeholder at 0, title at 1 and recommendations from 2 on.
     */
    @Override
    public int getItemViewType(int position) {
        if (seckillProducts.isEmpty() && recommendProducts.isEmpty()) {
            return ItemViewType.秒杀和推荐为空.viewType;
        }
        if (seckillProducts.isEmpty()) {
            if (position == 0) {
                return ItemViewType.秒杀产品为空.viewType;
            } else if (position == 1) {
                return ItemViewType.为你推荐标题.viewType;
            }
            return ItemViewType.为你推荐一行两个产品.viewType;
        }
        if (position >= 0 && position < seckillProducts.size()) {
            return ItemViewType.秒杀产品.viewType;
        } else if (position == seckillProducts.size()) {
            return ItemViewType.为你推荐标题.viewType;
        } else {
            return ItemViewType.为你推荐一行两个产品.viewType;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is worked out again from the position rather than read from the holder.
        // Title and empty rows have nothing to bind.
        int viewType = getItemViewType(position);
        if (viewType == ItemViewType.秒杀产品.viewType) {
            ((ItemDailySeckillProduct) holder).bind(seckillProducts.get(position), activity, selectedState);
        } else if (viewType == ItemViewType.为你推荐一行两个产品.viewType) {
            // This skips the seckill rows (or the empty placeholder) and the title row. With 3
            // seckill products, position 4 maps to recommendation index 0; with none, position 2.
            int index = position - Math.max(seckillProducts.size(), 1) - 1;
            // A position that falls outside the recommendations is left unbound rather than
            // throwing.
            if (index >= 0 && index < recommendProducts.size()) {
                ((ItemRecommendProduct) holder).bindProductSku(recommendProducts.get(index), activity.getSelectedPromotionId());
            }
        }
    }

    @Override
    public int getItemCount() {
        if (!dataLoaded) {
            return 0;
        }
        if (seckillProducts.size() == 0 && recommendProducts.size() == 0) {//秒杀和推荐都没数据 显示空view
            return 1;
        } else if (seckillProducts.size() == 0) {//秒杀无数据 显示空view+推荐title+推荐产品数量
            return recommendProducts.size() + 2;
        } else if (recommendProducts.size() == 0) {//推荐无数据 显示秒杀所有数据
            // No title row is added here, so getItemViewType never reaches the title case in this
            // state.
            return seckillProducts.size();
        } else {//显示秒杀所有数据+推荐title+推荐产品数量
            return seckillProducts.size() + recommendProducts.size() + 1;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Span sizes are set only for GridLayoutManager; any other layout manager keeps its own
        // sizing.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Recommendation items take one span and every other row takes two. In a
                    // two-span grid, two recommendations therefore share a row while titles and
                    // seckill rows fill the full width.
                    return getItemViewType(position) == ItemViewType.为你推荐一行两个产品.viewType ? 1 : 2;
                }
            });
        }
    }

    /**
     * The int codes are returned by getItemViewType and compared in onCreateViewHolder, so each
     * code must stay distinct.
     */
    public enum ItemViewType {

        秒杀产品(0), 秒杀产品为空(1), 为你推荐标题(2), 为你推荐一行两个产品(3), 秒杀和推荐为空(4);

        public int viewType;

        ItemViewType(int viewType) {
            this.viewType = viewType;
        }
    }

}
