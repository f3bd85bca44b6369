/*
 * Binds a product SKU into a card view showing its image, name, split price, a collect-order
 * badge, tags and a stock hint, and wires two taps. bindProductSku stores the SKU and promotion id
 * in fields that the constructor's click listeners read later, so any tap before the first bind
 * does nothing. Tapping the card routes to product detail. Tapping the cart icon routes an
 * add-to-cart request and records a buy tracking event.
 */
package com.mirito.shopmall.product.promotion.dailyseckill.viewholder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderix.router.ZenderixRouter;
import com.zenderix.router.ExtendType;
import com.zenderix.router.RouterCallback;
import com.vellalix.RouterRules;
import com.vellalix.common.pmodel.ProductDetail;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.rsbean.ProductTagItemVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.common.widgets.FlowLayout;
import com.vellalix.common.widgets.ProductNameTextView;
import com.google.gson.reflect.TypeToken;
import com.alvovo.vellalix.R;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.mirito.shopmall.product.promotion.dailyseckill.DailySeckillArgUtils;
import com.lantarix.util.Tools;
import com.teldalia.webpimgloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemRecommendProduct extends ItemDailySeckill {
    private ImageView productImage;//商品图片
    private ProductNameTextView productName;//商品名称
    private TextView priceInteger;//价格整数部分
    private TextView priceSuffix;//价格小数部分及单位
    private ImageView shopCartIcon;//加入购物车
    private TextView canSellCountText;//抢光商品标记/库存提示
    /**
     * SKU from the latest bindProductSku; it is null before the first bind, which turns both click
     * handlers into no-ops.
     */
    private ProductSkuVO skuVO;
    protected ImageView gatherIcon;//凑单标签
    private FlowLayout tagLayout;//商品标签
    /**
     * Promotion id from the latest bind; it is used only by the buy tracking call.
     */
    private String promotionId;

    public ItemRecommendProduct(View view) {
        super(view);
        productImage = view.findViewById(R.id.img_product);
        productName = view.findViewById(R.id.tv_product_name);
        priceInteger = view.findViewById(R.id.tv_price_front);
        priceSuffix = view.findViewById(R.id.tv_price_behind_and_unit);
        shopCartIcon = view.findViewById(R.id.icon_shop_cart);
        canSellCountText = view.findViewById(R.id.tvCanSellCount);
        gatherIcon = view.findViewById(R.id.iv_gather_icon);
        tagLayout = view.findViewById(R.id.recycler_product_tag);
        // Starts hidden; updateStockStyle shows it only in the stock states that need a hint.
        canSellCountText.setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skuVO != null) {
                    // Only the SKU id and image URLs go into the detail payload, which is
                    // serialized as UTF-8 JSON into the route; the second format slot gets an
                    // empty string.
                    ProductDetail detail = new ProductDetail.Builder().mSkuId(skuVO.productSkuId).mImgUrl(skuVO.imgUrl).imgsUrl(skuVO.imgsUrl).build();
                    String url = String.format(RouterRules.CI_START_PRODUCT_DETAIL_ACTIVITY, ShopCartStringUtil.getUTF8Json(detail), "");
                    ZenderixRouter.getClient(v.getContext()).build(url).navigate();
                }

            }
        });
        shopCartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skuVO != null) {
                    ArrayList<ProductSkuVO> productSkuVOs = new ArrayList<>();
                    // Price data is refreshed and the product type is forced to 普通商品 on the bound
                    // SKU object itself, before the stock check, so these changes stay even when
                    // the item turns out unavailable.
                    skuVO.updatePriceData();
                    skuVO.productType = ApiConstants.ProductType.普通商品.type;
                    // Both conditions must hold: the stock state is not 缺货 and canSellStoreCount
                    // is nonzero. A 充足 state with a count of 0 still ends in the sold-out toast.
                    if (skuVO.stockState != ApiConstants.StockState.缺货.state && skuVO.canSellStoreCount != 0) {
                        productSkuVOs.add(skuVO);
                        String url = String.format(RouterRules.CI_ADD_SHOP_CART, ShopCartStringUtil.getUTF8Json(productSkuVOs));
                        // The TypeToken supplies the generic List<ProductSkuVO> type for the
                        // skuVOs parameter, which a class literal cannot carry because of type
                        // erasure.
                        ZenderixRouter.getClient(v.getContext()).build(url, new ExtendType("skuVOs", new TypeToken<List<ProductSkuVO>>() {
                        }.getType())).navigate(new RouterCallback() {
                            @Override
                            public void callback(Result result) {
                                // The Result is not inspected; the success toast shows whenever
                                // the callback is invoked.
                                ToastUtils.showToast(shopCartIcon.getContext(), "加入购物车成功");
                            }
                        });
                        // Tracking runs right after navigate is issued, not from the callback, so
                        // it is recorded whether or not the callback fires.
                        DailySeckillArgUtils.getInstance().trackRecommendProductBuy(promotionId, skuVO.productSkuId);
                    } else {
                        ToastUtils.showToast(v.getContext(), "该商品已售罄");
                    }
                }

            }
        });
    }

    public interface OnItemRecommendProductsViewListener {
        void onStateChanged(boolean isIncrement);
    }

    /**
     * Caches the SKU and promotion id for the click handlers, then fills the views. productPrice
     * and the tag list are dereferenced without checks, so both must be non-null. It ends with
     * updateStockStyle so the stock styling matches this SKU.
     */
    public void bindProductSku(ProductSkuVO productSku, String promotionId) {
        this.skuVO = productSku;
        this.promotionId = promotionId;
        ImageLoader.getInstance().displayImage(productSku.imgUrl, productImage);
        productName.setShow(productSku);
        //价格和单位
        String productPrice = Tools.formatDouble(productSku.productPrice.price);
        String suffix = "";
        // The formatted price is split at its first dot. For "12.50" the bold text is "12" and the
        // suffix starts with ".50". With no dot, the whole string stays in the bold text and the
        // suffix holds only the unit part.
        int index = productPrice.indexOf(".");
        if (index != -1) {
            suffix = productPrice.substring(index);
            productPrice = productPrice.substring(0, index);
        }
        priceInteger.setText(productPrice);
        priceInteger.setTypeface(Typeface.DEFAULT_BOLD);
        // This yields, for example, ".50  元/" followed by priceunit, with the two spaces included.
        priceSuffix.setText(suffix + "  元/" + productSku.priceunit);

        // discountInfo may be null. The badge shows only for the 凑单活动 promotion type and is hidden
        // otherwise, so a rebound view drops a badge left from an earlier bind.
        if (productSku.discountInfo != null && productSku.discountInfo.attendPromotionType == ApiConstants.PromotionType.凑单活动.type) {
            gatherIcon.setVisibility(View.VISIBLE);
            gatherIcon.setImageResource(R.drawable.ic_gather_icon);
        } else {
            gatherIcon.setVisibility(View.GONE);
        }
        List<ProductTagItemVO> productTagItems = productSku.getProductTagItems();
        // INVISIBLE rather than GONE keeps the tag row's space reserved when the list is empty.
        tagLayout.setVisibility(productTagItems.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        tagLayout.setFlowLayoutTags(productTagItems);
        updateStockStyle();
    }

    /**
     * Resets the cart icon and the name and price colors to their defaults first, then adjusts
     * them for the stock state. Without the reset, a view rebound from a 缺货 SKU would keep its
     * gray text and sold-out icon.
     */
    private void updateStockStyle() {
        if (skuVO != null) {
            shopCartIcon.setImageResource(R.drawable.icon_recommend_shopcar);
            productName.setTextColor(0xFF333333);
            priceInteger.setTextColor(0xFFE53935);
            priceSuffix.setTextColor(0xFFE53935);
            if (skuVO.stockState == ApiConstants.StockState.充足.state) {
                canSellCountText.setVisibility(View.GONE);
            } else if (skuVO.stockState == ApiConstants.StockState.预售.state) {//预售
                // The hint and the yellow cart icon appear only when presaleStoreCount is positive
                // and inventoryShowText is non-empty. Otherwise the default icon remains and the
                // hint is hidden.
                if (skuVO.presaleStoreCount <= 0 || StringUtil.isNullOrEmpty(skuVO.inventoryShowText)) {
                    canSellCountText.setVisibility(View.GONE);
                } else {
                    shopCartIcon.setImageResource(R.drawable.gouwuche_yellow_icon);
                    canSellCountText.setVisibility(View.VISIBLE);
                    canSellCountText.setText(getInventoryText(skuVO));
                }
            } else if (skuVO.stockState == ApiConstants.StockState.缺货.state) {
                // Sold-out styling uses its own cart icon, a fixed "已抢光" hint, and gray name and
                // price text; the reset above undoes it on the next bind.
                shopCartIcon.setImageResource(R.drawable.gouwuche_shouqin);
                canSellCountText.setVisibility(View.VISIBLE);
                canSellCountText.setText("已抢光");
                productName.setTextColor(productName.getResources().getColor(R.color.textgray1_v2));
                priceInteger.setTextColor(priceInteger.getResources().getColor(R.color.textgray1_v2));
                priceSuffix.setTextColor(priceSuffix.getResources().getColor(R.color.textgray1_v2));
            } else if (skuVO.stockState == ApiConstants.StockState.紧张.state) {
                // Follows the same rule as presale but checks storeCount, and the cart icon keeps
                // its default.
                if (skuVO.storeCount <= 0 || StringUtil.isNullOrEmpty(skuVO.inventoryShowText)) {
                    canSellCountText.setVisibility(View.GONE);
                } else {
                    canSellCountText.setVisibility(View.VISIBLE);
                    canSellCountText.setText(getInventoryText(skuVO));
                }
            }
        }
    }

    /**
     * Returns inventoryShowText, or an empty string when it is null or empty. Both callers check
     * it first, so for them it returns the text.
     */
    private String getInventoryText(ProductSkuVO skuVO) {
        return !StringUtil.isNullOrEmpty(skuVO.inventoryShowText) ? skuVO.inventoryShowText : "";
    }
}
