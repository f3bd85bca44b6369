/*
 * Shows a vlayout section of recommended products, optionally topped by a caption row.
 * getItemViewType gives position 0 the title type only when hasTitle is set, and
 * createItemViewHolder inflates the caption or product layout to match. bindViewHolder fills
 * product rows from the products list, shifted by one when there is a title. Items are copied in
 * and prepared once in the constructor. parameter is read at bind time and the click listener at
 * click time.
 */
package com.mirito.shopmall.product.promotion.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.productnew.adapter.BaseAdapter;
import com.vellalix.productnew.adapter.bean.RecommendParameter;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.vellalix.productnew.adapter.viewholder.ItemRecommendProductViewHolder;
import com.vellalix.productnew.interfaces.OnProductItemClickListener;
import com.mirito.shopmall.product.promotion.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐商品适配器
 */
public class RecommendProductsAdapter extends BaseAdapter {

    /**
     * 布局类型
     */
    private static final int TYPE_RECOMMEND_TITLE = 99;
    private static final int TYPE_RECOMMEND_ITEM = 100;

    /**
     * 是否有标题
     */
    private boolean hasTitle;

    /**
     * 商品列表
     */
    private List<ProductSkuVO> products = new ArrayList<>();

    /**
     * Passed to every product holder on bind; setParameter does not refresh the list.
     */
    private RecommendParameter parameter;

    /**
     * Listener
     */
    private OnProductItemClickListener productItemListener;

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * 构造函数
     */
    public RecommendProductsAdapter(@NonNull LayoutHelper helper, boolean hasTitle, @NonNull List<ProductSkuVO> list) {
        super(helper);
        this.hasTitle = hasTitle;
        // The list must be non-null and hold non-null items, because each item is dereferenced.
        addProducts(list);
    }

    @NonNull
    public BaseViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_RECOMMEND_TITLE) {
            View itemView = inflateItem(parent, R.layout.item_shopcart_recommend_text);
            return new BaseViewHolder(itemView);

        } else {
            View itemView = inflateItem(parent, R.layout.item_list_bottom_recommend_product);
            return new ItemRecommendProductViewHolder(itemView);
        }
    }

    public void bindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Dispatches on the holder class rather than the view type, and the caption is left as
        // inflated. For example, with a title, position 1 binds products[0].
        if (holder instanceof ItemRecommendProductViewHolder) {
            int index = hasTitle ? position - 1 : position;
            final ProductSkuVO skuVO = products.get(index);

            ItemRecommendProductViewHolder viewHolder = (ItemRecommendProductViewHolder) holder;
            viewHolder.setParameter(parameter);
            viewHolder.setShow(skuVO);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (productItemListener != null) {
                        productItemListener.onProductItemClick(skuVO, v);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return hasTitle && position == 0 ? TYPE_RECOMMEND_TITLE : TYPE_RECOMMEND_ITEM;
    }

    // 填充视图
    private View inflateItem(@NonNull ViewGroup parent, @LayoutRes int layoutRes) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(layoutRes, parent, false);
    }

    // 添加数据
    private void addProducts(@NonNull List<ProductSkuVO> list) {
        // Each sku is prepared for a recommendation row: its price data is refreshed and its
        // display state set with recommend true and the second flag false.
        for (ProductSkuVO skuVO : list) {
            skuVO.updatePriceData();
            skuVO.updateShow(true, false);
            products.add(skuVO);
        }
    }

    public void setParameter(RecommendParameter parameter) {
        this.parameter = parameter;
    }

    public void setOnProductItemClickListener(OnProductItemClickListener listener) {
        this.productItemListener = listener;
    }
}
