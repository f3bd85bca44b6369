/*
 * Fills a recommendation section with an optional text header row followed by one product row per
 * ProductSkuVO. getItemViewType maps each position to the header, a product or, past the data, the
 * base adapter's type. bindItemHolder subtracts the header row to find the product and hides rows
 * of any other type. Products are prepared when added, with price data, display data and a cart
 * count read from the local cart cache, and clicks go to the shared today-discount listener.
 */
package com.mirito.shopmall.product.promotion.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.vellalix.productnew.adapter.viewholder.ItemRecommendProductViewHolder;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.ydatabase.YDatabase;
import com.mirito.ydatabase.entity.ShopCartCache;

import java.util.ArrayList;
import java.util.List;

public class TodayDiscountRecommendAdapter extends BaseAdapter {
    private int loginType;//身份类型
    private int userState;//认证类型
    /**
     * When true, position 0 is a text row and each product sits one position later.
     */
    private boolean hasHeader;//是否需要头部
    private final static int viewTypeText = 5; //文本
    private final static int viewTypeRecommend = 6; //推荐商品

    public TodayDiscountRecommendAdapter(LayoutHelper layoutHelper, boolean hasHeader) {
        super(layoutHelper);
        products = new ArrayList<>();
        this.hasHeader = hasHeader;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // The header row uses a plain BaseViewHolder; any other view type, including the base
        // adapter's fallback type, gets the recommend product holder.
        if (viewType == viewTypeText) {//文本
            holder = new BaseViewHolder(inflateView(parent, R.layout.item_shopcart_recommend_text));
        } else {
            holder = new ItemRecommendProductViewHolder(inflateView(parent, R.layout.item_list_bottom_recommend_product));
        }
        return holder;
    }

    public void bindItemHolder(BaseViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == viewTypeRecommend) {//推荐商品
            // Visibility is reset because a recycled holder may have been hidden as a filler cell
            // by the branch below.
            holder.itemView.setVisibility(View.VISIBLE);
            // The product index is the position less the header row, when there is one.
            final ProductSkuVO product = products.get(position - (hasHeader ? 1 : 0));
            ItemRecommendProductViewHolder itemViewHolder = (ItemRecommendProductViewHolder)holder;
            itemViewHolder.setLoginTypeAndUserState(loginType,userState);
            itemViewHolder.setShow(product);
            itemViewHolder.setOnAddShopCartClickListener(clickListener);
            // The click handler captures the bound position and product; the position is not read
            // again when the row is clicked.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null){
                        clickListener.onProductClick(v, position, product);
                    }
                }
            };
            itemViewHolder.itemView.setOnClickListener(onClickListener);
        } else if (itemViewType != viewTypeText) {
            holder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Positions before products.size() plus the header row count as valid. For example, with
        // 3 products and a header, position 0 is text and 1 to 3 are products; without a header,
        // 0 to 2 are products. A later position is the filler cell.
        if (position < 0 || products == null || position >= products.size() + (hasHeader ? 1 : 0)) {
            viewType = super.getItemViewType(position);
        } else if (hasHeader && position == 0) {
            viewType = viewTypeText;
        } else {
            viewType = viewTypeRecommend;
        }
        return viewType;
    }

    private boolean isProductViewType(int viewType) {
        return viewType == viewTypeRecommend;
    }

    private View inflateView(@NonNull ViewGroup parent, @LayoutRes int resource) {
        return LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
    }

    private List<ProductSkuVO> products;

    private TodayDiscountProductAdapter.OnTodayDiscountClickListener clickListener;

    public void setProducts(List<ProductSkuVO> products) {
        this.products.clear();
        appendProducts(products);
    }

    public void appendProducts(List<ProductSkuVO> products) {
        // Counts come from getItemCount(), not the list size, so the inserted range is in the
        // terms that method reports.
        int oldCount = getItemCount();
        addPreparedProducts(this.products, products);
        int count = getItemCount();

        // From empty, the whole section is redrawn; otherwise only the appended range is
        // announced.
        if (oldCount == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(oldCount, count - oldCount);
        }
    }

    /**
     * Products are changed in place and added by reference. updateShow is called with (true,
     * false) here, unlike the product section's no-argument call. A null list adds nothing.
     */
    private void addPreparedProducts(List<ProductSkuVO> target, List<ProductSkuVO> products) {
        if (products != null) {
            for (ProductSkuVO product : products) {
                product.updatePriceData();
                product.updateShow(true,false);
                loadCartCount(product);
                target.add(product);
            }
        }
    }

    /**
     * Same cart-count rule as the product section: getUnitNumber() + getExtraNumber(), or
     * getUnitNumber() alone when getExtraNumber() is 0, and 0 without a cache row.
     */
    private void loadCartCount(ProductSkuVO product) {
        ShopCartCache cache = YDatabase.getInstance().queryShopCartCache(product.productSkuId,product.getLocalSourceIdInfo());
        if (cache != null) {
            if (cache.getExtraNumber() == 0) {
                product.mCurrentNumber = cache.getUnitNumber();
            } else {
                product.mCurrentNumber = cache.getUnitNumber() + cache.getExtraNumber();

            }
        } else {
            product.mCurrentNumber = 0;
        }
    }

    /**
     * loginType and userState reach holders only on the next bind, since these setters send no
     * notification.
     */
    public void setLoginType(int loginType){
        this.loginType = loginType;
    }

    public void setUserState(int userState){
        this.userState = userState;
    }

    /**
     * The listener serves both the add-to-cart clicks inside the holder and the whole-row clicks
     * set in bindItemHolder. A null listener makes row clicks do nothing.
     */
    public void setOnTodayDiscountClickListener(TodayDiscountProductAdapter.OnTodayDiscountClickListener listener) {
        this.clickListener = listener;
    }
}
