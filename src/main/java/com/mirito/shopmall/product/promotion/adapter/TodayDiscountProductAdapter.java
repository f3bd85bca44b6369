/*
 * Drives the product section of the today-discount page, where each ProductSkuVO becomes a
 * single-product row or a combined-product row. The kind is decided in getItemViewType, which also
 * rewrites the product's shop id, type and spec or source id from its discount info.
 * bindItemHolder calls it before binding, so holders see classified data. Products are prepared as
 * they are added, with price data, display data and a cart count from the local YDatabase cart
 * cache, and refreshCartCounts reloads those counts later. Combined rows keep their position in a
 * view tag so their countdown starts on attach and stops on detach.
 */
package com.mirito.shopmall.product.promotion.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.vellalix.common.rsbean.DiscountInfo;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.productnew.ProductFavoritePresenter;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.vellalix.productnew.adapter.viewholder.ItemRecommendProductViewHolder;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.adapter.viewholder.ItemCombineTodayDiscountViewHolder;
import com.mirito.shopmall.product.promotion.adapter.viewholder.ItemProductTodayDiscountViewHolder;
import com.mirito.shopmall.product.promotion.response.TodayDiscountCategoryVO;
import com.mirito.shopmall.product.promotion.response.TodayDiscountTopPromotionVO;
import com.mirito.ydatabase.YDatabase;
import com.mirito.ydatabase.entity.ShopCartCache;

import java.util.ArrayList;
import java.util.List;

public class TodayDiscountProductAdapter extends BaseAdapter {
    public static final int viewTypeProduct = 3; //商品
    public static final int viewTypeCombine = 4; //组合商品
    /**
     * loginType and userState are passed to each holder on every bind. The setters send no
     * notification, so a change shows only on rows bound afterwards.
     */
    private int loginType;//身份类型
    private int userState;//认证类型

    public TodayDiscountProductAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
        products = new ArrayList<>();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        bindAttachedHolder(holder);
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        releaseDetachedHolder(holder);
    }

    /**
     * Any view type other than viewTypeProduct builds the combined-product holder.
     */
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType == viewTypeProduct) {//商品
            holder = new ItemProductTodayDiscountViewHolder(inflateView(parent, R.layout.promotion_item_today_discount_product));
        } else {
            holder = new ItemCombineTodayDiscountViewHolder(inflateView(parent, R.layout.promotion_item_today_discount_combine));
        }
        return holder;
    }

    public void bindAttachedHolder(BaseViewHolder holder) {
        if (holder instanceof ItemCombineTodayDiscountViewHolder) {
            // The tag is the adapter position that bindItemHolder stored on the combined row. It
            // must be set before attach, since unboxing a missing tag throws; RecyclerView binds a
            // row before attaching it.
            int tag = (int) holder.itemView.getTag();
            ProductSkuVO product = products.get(tag);
            ((ItemCombineTodayDiscountViewHolder) holder).startCountdown(product);
        }
    }

    /**
     * Stops the combined-product countdown when the row leaves the window. bindAttachedHolder
     * calls startCountdown again when the row returns.
     */
    public void releaseDetachedHolder(BaseViewHolder holder) {
        if (holder instanceof ItemCombineTodayDiscountViewHolder) {
            ((ItemCombineTodayDiscountViewHolder) holder).stopCountdown();
        }
    }

    public void bindItemHolder(BaseViewHolder holder, int position) {
        // getItemViewType runs first and, through applyPromotionType, rewrites the product's type
        // and ids, so the holder binds already-classified data.
        int itemViewType = getItemViewType(position);
        if (itemViewType == viewTypeProduct) {//特价商品
            ItemProductTodayDiscountViewHolder itemViewHolder = (ItemProductTodayDiscountViewHolder)holder;
            itemViewHolder.setOnTodayDiscountClickListener(clickListener);
            itemViewHolder.setLoginType(loginType);
            itemViewHolder.setAuditState(userState);
            // One favoritePresenter instance is shared by all product rows.
            itemViewHolder.bindProductDiscount(products.get(position), position, favoritePresenter);
        } else if (itemViewType == viewTypeCombine) {//组合商品
            ItemCombineTodayDiscountViewHolder itemViewHolder = (ItemCombineTodayDiscountViewHolder)holder;
            itemViewHolder.setOnTodayDiscountClickListener(clickListener);
            itemViewHolder.setLoginType(loginType);
            itemViewHolder.setAuditState(userState);
            // Stored so bindAttachedHolder can find this row's product when the row is attached to
            // the window.
            holder.itemView.setTag(position);
            itemViewHolder.bindWithClick(products.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Out-of-range positions fall back to the base adapter's type and touch no product.
        if (position < 0 || products == null || position >= products.size()) {
            viewType = super.getItemViewType(position);
        } else {
            int reposition = clampPosition(position);
            ProductSkuVO product = products.get(reposition);
            //设置组合商品
            if (applyPromotionType(product)) {
                viewType = viewTypeCombine;
            } else {
                viewType = viewTypeProduct;
            }

        }
        return viewType;
    }

    /**
     * Pins position into 0 to count - 1: with 5 products, 7 becomes 4 and -1 becomes 0. With an
     * empty list the result is -1.
     */
    private int clampPosition(int position) {
        int count = products.size();
        if (position < 0) {
            position = 0;
        } else if (position >= count) {
            position = count - 1;
        }
        return position;
    }

    /**
     * Returns true only when discountInfo is present and its attendPromotionType is 组合产品; then
     * productType becomes 组合商品 and productSaleSpecId becomes the promotion id. A 限时惠 promotion
     * sets productType to 限时惠商品 and sourceId to the promotion id, and any other type gives 普通商品.
     * With no discountInfo, only the 经销商 shop id rewrite can happen and false is returned.
     */
    private boolean applyPromotionType(ProductSkuVO product) {
        boolean isCombine = false;
        if (product.saleMode == ApiConstants.ProductSaleMode.经销商.model) {
            //商品为入驻商家产品时，覆盖shopId为companyId
            product.setShopId(product.companyId);
        }
        DiscountInfo discountInfo = product.discountInfo;
        if (discountInfo != null) {
            isCombine = discountInfo.attendPromotionType == ApiConstants.PromotionType.组合产品.type;
            if (isCombine) {
                product.productType = ApiConstants.ProductType.组合商品.type;
                product.productSaleSpecId = discountInfo.attendPromotionId;
            } else {
                //不是组合商品时，区分限时惠商品与普通商品
                if (discountInfo.attendPromotionType == ApiConstants.PromotionType.限时惠.type) {//现时惠
                    product.productType = ApiConstants.ProductType.限时惠商品.type;
                    //reset the promotionID
                    product.sourceId = discountInfo.attendPromotionId;
                } else {
                    product.productType = ApiConstants.ProductType.普通商品.type;

                }
            }

        }
        return isCombine;
    }

    private View inflateView(@NonNull ViewGroup parent, @LayoutRes int resource) {
        return LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
    }

    public void setLoginType(int loginType){
        this.loginType = loginType;
    }

    public void setUserState(int userState){
        this.userState = userState;
    }

    private List<ProductSkuVO> products;
    private TodayDiscountCategoryVO category;
    private TodayDiscountProductAdapter.OnTodayDiscountClickListener clickListener;
    private ProductFavoritePresenter favoritePresenter = new ProductFavoritePresenter();

    public void setCategory(TodayDiscountCategoryVO category) {
        this.category = category;
    }

    public void setOnTodayDiscountClickListener(TodayDiscountProductAdapter.OnTodayDiscountClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Clears first, so appendProducts sees an old count of 0 and redraws the whole list, even when
     * products is null.
     */
    public void setProducts(List<ProductSkuVO> products) {
        this.products.clear();
        appendProducts(products);
    }

    public void appendProducts(List<ProductSkuVO> products) {
        int oldCount = this.products.size();
        addPreparedProducts(this.products, products);
        int count = this.products.size();

        // From empty, the whole list is redrawn; otherwise only the new tail is announced, e.g. 10
        // existing and 5 appended gives notifyItemRangeInserted(10, 5).
        if (oldCount == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(oldCount, count - oldCount);
        }
    }

    /**
     * Each incoming product object is changed in place (price data, display data, cart count) and
     * added by reference. A null list adds nothing.
     */
    private void addPreparedProducts(List<ProductSkuVO> target, List<ProductSkuVO> products) {
        if (products != null) {
            for (ProductSkuVO product : products) {
                product.updatePriceData();
                product.updateShow();
                loadCartCount(product);
                target.add(product);
            }
        }
    }

    /**
     * mCurrentNumber is getUnitNumber() alone when getExtraNumber() is 0 and their sum otherwise.
     * It is 0 when no cache row exists.
     */
    private void loadCartCount(ProductSkuVO product) {
        ShopCartCache cache = YDatabase.getInstance().queryShopCartCache(product.productSkuId, product.getLocalSourceIdInfo());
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
     * Re-reads every product's cart count from the local cache and redraws everything; the list
     * itself is unchanged.
     */
    public void refreshCartCounts() {
        for (ProductSkuVO product : products) {
            loadCartCount(product);
        }
        notifyDataSetChanged();
    }

    /**
     * Every section adapter's listener setter takes this interface, so one object can serve them
     * all. It also carries the add-to-cart callbacks it inherits.
     */
    public interface OnTodayDiscountClickListener extends ItemRecommendProductViewHolder.OnAddShopCartClickListener {
        void onBannerClick(View view, int position, TodayDiscountTopPromotionVO banner);

        void onCategoryClick(TodayDiscountCategoryVO category);

        void onProductClick(View view, int position, ProductSkuVO product);

        void onProductSkuClick(ProductSkuVO product);

        void onMoreClick(ImageView icon, View anchor);

    }
}
