/*
 * Drives a promotion detail list whose rows, from top to bottom, are an optional event header, the
 * promotion products, an optional recommend caption and the recommended products. getItemCount
 * recomputes the cached productCount and recommendCount, and getItemViewType, the binders,
 * getExposure and correctPosition all map positions through those counts and through whether
 * eventDetail is set. Products enter through addSkus, which prepares each sku's price and display
 * data and copies its cart quantity from the local ShopCartCache. The header's countdown view goes
 * to a listener on bind and on attach, and is stopped on detach.
 */
package com.mirito.shopmall.product.promotion.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellalix.common.agentbean.Arg;
import com.vellalix.common.rsbean.EventDetail;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.rsbean.RSEventDetail;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.tools.exposure.Exposure;
import com.vellalix.productnew.ProductFavoritePresenter;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.vellalix.productnew.adapter.viewholder.ItemRecommendProductViewHolder;
import com.vellalix.productnew.interfaces.OnBatchAddClickListener;
import com.vellalix.productnew.interfaces.OnProductItemClickListener;
import com.vellalix.productnew.model.PromotionDetailDatas;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.Utils;
import com.mirito.shopmall.product.promotion.adapter.viewholder.ItemPromotionProductViewHolder;
import com.mirito.shopmall.product.promotion.adapter.viewholder.ItemPromotionTitleHolder;
import com.mirito.shopmall.product.promotion.interfaces.OnActivityDetailCountDownListener;
import com.mirito.ydatabase.YDatabase;
import com.mirito.ydatabase.entity.ShopCartCache;
import com.lantarix.util.Tools;
import com.teldalia.analytics.EvenBaseArg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：促销活动详情列表
 */
public class PromotionDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 布局类型
     */
    private static final int TYPE_TITLE = 1;
    /**
     * Row kinds; the values are only compared inside this adapter.
     */
    private static final int TYPE_PRODUCT = 2;
    private static final int TYPE_RECOMMEND_TEXT = 3;
    private static final int TYPE_RECOMMEND_PRODUCT = 4;

    /**
     * 数据
     */
    private PromotionDetailDatas promotionDetailDatas;
    private EventDetail eventDetail;
    /**
     * Both lists are created here and only changed in place, so they are never null.
     */
    private List<ProductSkuVO> promotionSkus = new ArrayList<>();
    private List<ProductSkuVO> recommendSkus = new ArrayList<>();
    /**
     * presaleTag, canSelfPick and loginType are pushed into holders on bind. Their setters do not
     * refresh the list, so new values show at the next bind.
     */
    private String presaleTag;
    private String serviceTime;
    private boolean canSelfPick;
    private int loginType;

    /**
     * 附带参数
     */
    private YDatabase database;
    /**
     * Read once in the constructor, so a later change in the stored user state is not seen by this
     * adapter.
     */
    private int userState;

    /**
     * 商品数量
     */
    private int productCount;
    private int recommendCount;

    /**
     * 是否能加号
     */
    private boolean numberAddEnabled;

    /**
     * Listener
     */
    private OnEventClickListener eventClickListener;
    private OnBatchAddClickListener batchAddListener;
    private OnActivityDetailCountDownListener countDownListener;
    private OnProductItemClickListener productItemListener;
    private ItemRecommendProductViewHolder.OnAddShopCartClickListener addShopCartListener;

    /**
     * 收藏
     */
    private ProductFavoritePresenter favoritePresenter;

    /**
     * 构造函数
     */
    public PromotionDetailAdapter() {
        this.database = YDatabase.getInstance();
        userState = SPStorage.getUserState();
        this.favoritePresenter = new ProductFavoritePresenter();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            View itemView = inflateItem(parent, R.layout.promotion_item_promotion_detail_title);
            return new ItemPromotionTitleHolder(itemView);
        } else if (viewType == TYPE_PRODUCT) {
            View itemView = inflateItem(parent, R.layout.promotion_item_promotion_detail_product);
            return new ItemPromotionProductViewHolder(itemView);
        } else if (viewType == TYPE_RECOMMEND_TEXT) {
            View itemView = inflateItem(parent, R.layout.item_shopcart_recommend_text);
            // The caption row carries no data, so a plain BaseViewHolder over its layout is
            // enough.
            return new BaseViewHolder(itemView);
        } else {
            View itemView = inflateItem(parent, R.layout.item_list_bottom_recommend_product);
            return new ItemRecommendProductViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TITLE) {
            ItemPromotionTitleHolder titleHolder = (ItemPromotionTitleHolder) holder;
            titleHolder.bind(eventDetail);
            titleHolder.setAspectRatio(Utils.getDetailImageAspectRatio(titleHolder.itemView.getContext()));
            // The listener gets the countdown view each time the header is bound, as well as each
            // time it is attached to the window.
            if (countDownListener != null) {
                countDownListener.onCountDownReady(titleHolder.getCountDownView());
            }

        } else if (viewType == TYPE_PRODUCT) {
            // This is an index into promotionSkus; the header takes position 0 when eventDetail is
            // set. For example, with a header, position 3 reads promotionSkus[2].
            final int index = eventDetail == null ? position : position - 1;
            // Without event data, the row is shown as the 打折促销 type.
            int promotionType = eventDetail == null ? ApiConstants.PromotionType.打折促销.type : eventDetail.promotionType;
            final ProductSkuVO skuVO = promotionSkus.get(index);
            final ItemPromotionProductViewHolder viewHolder = (ItemPromotionProductViewHolder) holder;
            if (eventDetail != null && eventDetail.promotionType == ApiConstants.PromotionType.限时惠.type) {
                viewHolder.setUseStoreCount(true);
            }
            // For activity "A1" and sku "S9", headText becomes "activityId_A1_productSkuId_S9";
            // with no event it is just "productSkuId_S9". The same string is used as the row's
            // content description and as the holder's description header, and promotionId stays
            // empty without an event.
            String promotionId = "";
            String headText = "";
            if (eventDetail != null) {
                headText += "activityId_" + eventDetail.activityId + "_";
                promotionId = eventDetail.activityId;
            }
            headText += "productSkuId_" + skuVO.productSkuId;

            holder.itemView.setContentDescription(headText);

            viewHolder.setActiveMoreVisible(eventDetail != null && eventDetail.hasBlackProducts);
            viewHolder.setCanSelfPick(canSelfPick);
            viewHolder.setPresaleTag(presaleTag);
            viewHolder.setLoginType(loginType);
            viewHolder.setAddDesc(true);
            viewHolder.setDescHeader(headText);
            viewHolder.setPromotionId(promotionId);
            // Each row gets its own analytics arg, so the SkuId in it matches the bound product.
            viewHolder.setAgentArg(buildAgentArg(skuVO.productSkuId));
            viewHolder.setOnBatchAddClickListener(batchAddListener);

            viewHolder.show(skuVO, promotionType);
            viewHolder.getProductNotify().setVisibility(View.GONE);
            if (!numberAddEnabled) {
                viewHolder.getNumberAdd().setVisibility(View.GONE);
            }
            // For 凑单活动 rows, a gather message is formatted from list_gather_msg with the spec
            // description, the order amount, the gather price and the price unit; the two amounts
            // go through Tools.formatDouble. Other types hide the layout, so a recycled row does
            // not keep an old message.
            if (promotionType == ApiConstants.PromotionType.凑单活动.type) {
                viewHolder.getGatherMsgLayout().setVisibility(View.VISIBLE);

                String gatherMsg = String.format(viewHolder.itemView.getResources().getString(
                                R.string.list_gather_msg),
                        skuVO.getSpecQuantityDesc(),
                        Tools.formatDouble(skuVO.orderAmount),
                        Tools.formatDouble(skuVO.gatherOrderPrice),
                        skuVO.priceunit);
                viewHolder.getGatherMsg().setText(gatherMsg);
            } else {
                viewHolder.getGatherMsgLayout().setVisibility(View.GONE);
            }

            // The click reports the index in promotionSkus, not the adapter position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventClickListener != null) {
                        eventClickListener.onProductClick(v, skuVO, index);
                    }
                }
            });

            // Favorite state is bound for every promotion type except 限时惠.
            if (promotionType != ApiConstants.PromotionType.限时惠.type) {
                viewHolder.bindFavorite(skuVO, favoritePresenter);
            }

        } else if (viewType == TYPE_RECOMMEND_TEXT) {
            // nothing to do

        } else {
            // The recommended index skips the header (if any), all products and the caption row.
            // For example, with a header and 3 products, position 5 gives 5 - 1 - 3 - 1 = 0.
            int index = position -
                    (eventDetail == null ? 0 : 1) -
                    productCount -
                    1;
            final ProductSkuVO skuVO = recommendSkus.get(index);
            ItemRecommendProductViewHolder viewHolder = (ItemRecommendProductViewHolder) holder;
            viewHolder.setLoginTypeAndUserState(loginType, userState);
            viewHolder.setPresaleTag(presaleTag);
            viewHolder.setShow(skuVO);
            viewHolder.setOnAddShopCartClickListener(addShopCartListener);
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
        // The header test comes first, so when there is a header, isProductPosition only sees
        // positions from 1 upward here.
        if (position == 0 && eventDetail != null) {
            return TYPE_TITLE;
        } else if (isProductPosition(position)) {
            return TYPE_PRODUCT;
        } else if (isRecommendTextPosition(position)) {
            return TYPE_RECOMMEND_TEXT;
        } else {
            return TYPE_RECOMMEND_PRODUCT;
        }
    }

    @Override
    public int getItemCount() {
        // Counting refreshes the cached counts that every position helper uses. For example, a
        // header, 3 products and 2 recommended give 3 + 1 + 1 + 2 = 7 rows: 0 is the header, 1-3
        // are products, 4 is the caption and 5-6 are recommended. With no recommended products the
        // caption is not counted.
        productCount = promotionSkus.size();
        recommendCount = recommendSkus.size();

        int count = productCount;
        count = eventDetail == null ? count : count + 1;
        count = recommendCount <= 0 ? count : count + 1;
        count += recommendCount;
        return count;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The adapter is fetched from the RecyclerView at lookup time. Recommended
                    // products fill one span; every other row takes the full grid width.
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    int type = adapter.getItemViewType(position);
                    return isRecommendProductType(type) ? 1 : gridManager.getSpanCount();
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Paired with onViewDetachedFromWindow: the countdown goes to the listener each time the
        // header comes on screen and is stopped each time it leaves.
        if (holder instanceof ItemPromotionTitleHolder) {
            ItemPromotionTitleHolder titleHolder = (ItemPromotionTitleHolder) holder;
            if (countDownListener != null) {
                countDownListener.onCountDownReady(titleHolder.getCountDownView());
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ItemPromotionTitleHolder) {
            ItemPromotionTitleHolder titleHolder = (ItemPromotionTitleHolder) holder;
            titleHolder.getCountDownView().countDownView.stop();
        }
    }

    /**
     * With a header, positions 1 to productCount are products, and callers screen out position 0
     * before asking. Without a header, positions 0 to productCount - 1 are products.
     */
    private boolean isProductPosition(int position) {
        if (eventDetail != null) {
            // 有活动标题栏时，要把标题栏算上
            return position <= productCount;
        } else {
            return position < productCount;
        }
    }

    /**
     * The caption sits right after the last product. It is reached only when getItemCount counted
     * it, which happens only when there are recommended products.
     */
    private boolean isRecommendTextPosition(int position) {
        if (eventDetail != null) {
            // 有活动标题栏时，要把标题栏算上
            return position == productCount + 1;
        } else {
            return position == productCount;
        }
    }

    private boolean isRecommendProductType(int viewType) {
        return viewType == TYPE_RECOMMEND_PRODUCT;
    }

    // 填充视图
    private View inflateItem(@NonNull ViewGroup parent, @LayoutRes int layoutRes) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(layoutRes, parent, false);
    }

    // 代理参数
    private EvenBaseArg buildAgentArg(String skuId) {
        // AreaId, PromotionId and PromotionType come from promotionDetailDatas only when it is
        // set; SkuId is always added.
        Arg.Builder argBuilder = new Arg.Builder();
        if (promotionDetailDatas != null) {
            argBuilder.put("AreaId", promotionDetailDatas.mSpecialAreaId)
                    .put("PromotionId", promotionDetailDatas.mEventId)
                    .put("PromotionType", promotionDetailDatas.mPromotionType);
        }
        Map ext = argBuilder.put("SkuId", skuId).build().getArgs();
        return new EvenBaseArg("Promotion_Product_Buy", "将活动中的产品加入购物车", "Promotion", ext);
    }

    // 更新活动头部
    public void updateEventDetail(RSEventDetail rsEventDetail) {
        // Setting eventDetail adds the header and shifts every later position by one, hence the
        // full refresh. Skus added before this call were prepared with the 限时惠 flag false and
        // without the activity source id, because addSkus and fillCartNumber read eventDetail when
        // they run.
        eventDetail = rsEventDetail.data;
        setServiceTime(rsEventDetail.serviceTime);
        notifyDataSetChanged();
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    // 设置活动跟数据。。。
    public void setPromotionData(PromotionDetailDatas datas, List<ProductSkuVO> skus) {
        // Clears both sku lists, so recommended products must be set again afterwards.
        promotionDetailDatas = datas;
        promotionSkus.clear();
        recommendSkus.clear();
        setPromotionSkus(skus);
    }

    // 更新活动商品
    public void setPromotionSkus(List<ProductSkuVO> skus) {
        // Appends to promotionSkus rather than replacing it; setPromotionData is the path that
        // clears first.
        addSkus(true, promotionSkus, skus, false);
        notifyDataSetChanged();
    }

    // 更新推荐商品
    public void setRecommendSkus(List<ProductSkuVO> skus) {
        // After the clear, appendRecommendSkus sees no previous recommended items and redraws the
        // whole list.
        recommendSkus.clear();
        appendRecommendSkus(skus);
    }

    // 追加推荐商品
    public void appendRecommendSkus(List<ProductSkuVO> skus) {
        // Works out where the new recommended rows start. start and end are the first row after
        // the header and products, moved past the caption when one already exists, and
        // positionStart adds the existing recommended rows. Example: a header, 3 products and 2
        // recommended give start = end = 4 + 1 = 5 and positionStart = 7. Appending 3 gives
        // itemCount = 5 + 5 - 7 = 3, inserted at rows 7-9.
        int prevRecommendCount = recommendSkus.size();
        int prevProductCount = promotionSkus.size();
        int headCount = eventDetail == null ? 0 : 1;
        int start = prevProductCount + headCount;
        int end = prevProductCount + headCount;
        if (prevRecommendCount > 0) {
            start++;
            end++;
        }
        int positionStart = start + prevRecommendCount;
        addSkus(false, recommendSkus, skus, true);
        // A full refresh is used when there were no products or no recommended items yet. In the
        // second case the caption row appears with the first batch, and a range insert of the
        // products alone would not cover it.
        if (prevProductCount == 0 || prevRecommendCount == 0) {
            notifyDataSetChanged();
        } else {
            int itemCount = end + recommendSkus.size() - positionStart;
            notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    // 添加商品
    private void addSkus(boolean product, List<ProductSkuVO> target, List<ProductSkuVO> skus, boolean recommend) {
        // A null list is ignored and null entries are skipped. Each sku gets its price data and
        // display state refreshed, using the 限时惠 flag of the current eventDetail, then its cart
        // quantity, before it is added to target. "product" steers the source id in
        // fillCartNumber, and "recommend" is passed to updateShow.
        if (skus != null) {
            for (ProductSkuVO skuVO : skus) {
                if (skuVO != null) {
                    skuVO.updatePriceData();
                    boolean xianShiHui = eventDetail != null
                            && eventDetail.promotionType == ApiConstants.PromotionType.限时惠.type;
                    skuVO.updateShow(recommend, xianShiHui);
                    fillCartNumber(product, skuVO);
                    target.add(skuVO);
                }
            }
        }
    }

    // 填充购物车中商品的数量
    private void fillCartNumber(boolean product, ProductSkuVO skuVO) {
        // Only promotion products of a 限时惠 event take the activity id as source id. It is set
        // before getLocalSourceIdInfo is read for the cache lookup.
        if (product && eventDetail != null && eventDetail.promotionType == ApiConstants.PromotionType.限时惠.type) {
            skuVO.sourceId = eventDetail.activityId;
        }
        ShopCartCache shopCartCache = database.queryShopCartCache(skuVO.productSkuId, skuVO.getLocalSourceIdInfo());
        if (shopCartCache != null) {
            // The quantity is the unit number plus the extra number, so 2 and 1 give 3. With no
            // cached row it is 0.
            if (shopCartCache.getExtraNumber() == 0) {
                skuVO.mCurrentNumber = shopCartCache.getUnitNumber();
            } else {
                skuVO.mCurrentNumber = shopCartCache.getUnitNumber() + shopCartCache.getExtraNumber();
            }
        } else {
            skuVO.mCurrentNumber = 0;
        }
    }

    // 刷新促销商品的加车的数量
    public void refreshCartNumbers() {
        // Only promotion products are re-read; recommended skus keep their quantities.
        if (promotionSkus == null || promotionSkus.isEmpty()) {
            return;
        }
        for (ProductSkuVO skuVO : promotionSkus) {
            fillCartNumber(true, skuVO);
        }
        notifyDataSetChanged();
    }

    public int getProductCount() {
        return productCount;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    // 修正列表位置
    public int correctPosition(int position) {
        // count is the position of the last product when there is a header, or the product count
        // when there is none. Positions after it lose one. For example, a header and 3 products
        // give count 4, so position 6 maps to 5 while position 3 stays 3.
        int count = productCount + (eventDetail == null ? 0 : 1);
        return count < 0 || position > count ? position - 1 : position;
    }

    public int indexOfSku(ProductSkuVO skuVO) {
        // Matches by equals, as List.indexOf does, and returns -1 when absent. The result is an
        // index into promotionSkus, the form refreshSku expects.
        return promotionSkus.indexOf(skuVO);
    }

    public ProductSkuVO getFirstPromotionSku() {
        return promotionSkus == null || promotionSkus.isEmpty() ? null : promotionSkus.get(0);
    }

    // 刷新产品的数量
    public void refreshSku(ProductSkuVO skuVO, int index) {
        // Applies the same quantity rule as fillCartNumber to the sku passed in, then redraws only
        // its row. A null sku or an out-of-range index is ignored. For example, with a header,
        // index 2 redraws position 3.
        if (skuVO != null && index >= 0 && index < promotionSkus.size()) {
            boolean xianShiHui = eventDetail != null && eventDetail.promotionType == ApiConstants.PromotionType.限时惠.type;
            if (xianShiHui) {
                skuVO.sourceId = eventDetail.activityId;
            }
            ShopCartCache shopCartCache = database.queryShopCartCache(skuVO.productSkuId, skuVO.getLocalSourceIdInfo());
            if (shopCartCache != null) {
                if (shopCartCache.getExtraNumber() == 0) {
                    skuVO.mCurrentNumber = shopCartCache.getUnitNumber();
                } else {
                    skuVO.mCurrentNumber = shopCartCache.getUnitNumber() + shopCartCache.getExtraNumber();
                }
            } else {
                skuVO.mCurrentNumber = 0;
            }
            int position = index + (eventDetail == null ? 0 : 1);
            notifyItemChanged(position);
        }
    }

    public void setCanSelfPick(boolean canSelfPick) {
        this.canSelfPick = canSelfPick;
    }

    public void setPresaleTag(String presaleTag) {
        this.presaleTag = presaleTag;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setNumberAddEnabled(boolean numberAddEnabled) {
        // Skips the full refresh when the value does not change.
        if (this.numberAddEnabled == numberAddEnabled) {
            return;
        }
        this.numberAddEnabled = numberAddEnabled;
        notifyDataSetChanged();
    }

    public void setOnEventClickListener(OnEventClickListener eventClickListener) {
        this.eventClickListener = eventClickListener;
    }

    public void setOnBatchAddClickListener(OnBatchAddClickListener onBatchAddClickListener) {
        this.batchAddListener = onBatchAddClickListener;
    }

    public void setCountDownListener(OnActivityDetailCountDownListener listener) {
        this.countDownListener = listener;
    }

    public void setOnProductItemClickListener(OnProductItemClickListener listener) {
        this.productItemListener = listener;
    }

    public void setOnAddShopCartClickListener(ItemRecommendProductViewHolder.OnAddShopCartClickListener listener) {
        this.addShopCartListener = listener;
    }

    public Exposure getExposure(int position) {

        // The header, the caption and positions outside the lists produce no exposure.
        if (position == 0 && eventDetail != null) {
            return null;
        }

        if (isProductPosition(position)) {
            // 有活动标题栏时，要把标题栏算上
            int index = position - (eventDetail == null ? 0 : 1);
            if (index < 0 || index >= promotionSkus.size()) {
                return null;
            }
            ProductSkuVO skuVO = promotionSkus.get(index);

            String sourceId = null;
            String sourceName = null;
            String sourceTime = null;
            if (eventDetail != null) {
                sourceId = eventDetail.activityId;
                sourceName = eventDetail.name;
                sourceTime = eventDetail.beginDate;
            }
            // Product exposures carry the index within promotionSkus, false for not recommended,
            // and the event's id, name and begin date when there is an event.
            return new Exposure(index, false, skuVO, sourceId, sourceName, sourceTime, null);

        } else if (isRecommendTextPosition(position)) {
            // excluded textView
            return null;

        } else {
            // Uses the same offset as onBindViewHolder for recommended rows, giving the index
            // within recommendSkus.
            int index = position -
                    (eventDetail == null ? 0 : 1) -
                    productCount -
                    1;
            if (index < 0 || index >= recommendSkus.size()) {
                return null;
            }
            ProductSkuVO skuVO = recommendSkus.get(index);
            return new Exposure(index, true, skuVO);
        }
    }

    // 点击监听器
    public interface OnEventClickListener {

        /**
         * position is the index in promotionSkus, passed from the row click.
         */
        void onProductClick(View v, ProductSkuVO skuVO, int position);

        void onAddToCart(View v, ProductSkuVO skuVO, int position);
    }
}
