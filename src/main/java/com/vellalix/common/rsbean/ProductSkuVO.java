/*
 * A serializable, cloneable sku bean that also works out its own display state. Callers set the
 * raw fields, then call updatePriceData to fill productPrice and updateShow to set showAddShopCart
 * and the stepper drawables. getSaleSpecPriceText reads productPrice, so it returns empty text
 * until updatePriceData has run. A second constructor turns a CompositeProductRO into one cart sku
 * keyed by the promotion id. Most getters replace null with empty text or an empty list, and every
 * promotion check goes through discountInfo.
 */
package com.vellalix.common.rsbean;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.alvovo.tools.utils.StringUtil;
import com.alvovo.vellalix.R;
import com.lantarix.util.Tools;
import com.vellalix.common.tools.ApiConstants;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A sku as the product lists, the cart and the routes carry it. price is the wholesale (or
 * promotion) price and sellPrice the original one; mCurrentNumber is the count in the local cart.
 */
public class ProductSkuVO implements Serializable, Cloneable {
    public String productSkuId;
    public String productName;
    public String imgUrl;
    public List<String> imgsUrl;
    public double price;
    public double sellPrice;
    public double gatherOrderPrice;
    public double orderAmount;
    public BigDecimal userLevelReduceAmount;
    public ProductPrice productPrice;
    public String priceunit;
    public int priceDisplayType;
    public int productType;
    public String sourceId;
    public String shopId;
    public String productSaleSpecId;
    public String specialAreaId;
    public int saleMode;
    public String companyId;
    public String companyName;
    public int mCurrentNumber;
    public int maxNumber;
    public int minNumber;
    public int limitCount;
    public ProductGroupInfoVO productGroupInfo;
    public DiscountInfo discountInfo;
    public boolean hasFollowed;
    public boolean hideProduct;
    public boolean showAddShopCart;
    public boolean showProductionDate;
    public String productionDateText;
    /**
     * A drawable id chosen by setShowAddShopCart. It stays 0 until updateShow has run.
     */
    public int minusRes;
    public int pulusRes;
    public boolean unpackSale;
    /**
     * Minimum units per sale unit. Above 1, it switches getSpecQuantityDesc and
     * getSaleSpecPriceText to their per-unit forms.
     */
    public int saleSpecQuantity;
    public String minUnit;
    public String saleUnit;
    public String storeUnit;
    public String specName;
    public int stockState;
    public int canSellStoreCount;
    public int presaleStoreCount;
    public int storeCount;
    public String inventoryShowText;
    public int productState;
    public List<ProductTagItemVO> productTagItems;
    public ProductTagVO productTag;

    public ProductSkuVO() {
    }

    /**
     * The cart entry of a whole combination: the promotion id stands for the sku.
     */
    public ProductSkuVO(CompositeProductRO combination, String promotionId) {
        // Both ids take the promotion id, so getLocalSourceIdInfo returns it and the whole
        // combination occupies one local cart row per promotion.
        productSkuId = promotionId;
        sourceId = promotionId;
        // combination must be non-null. Unlike CompositeProductRO.parse, nothing here replaces a
        // null.
        productName = combination.name;
        imgUrl = combination.smallImgUrl;
        // discountInfo stays null, so getPromotionType gives 所有类型 and updatePriceData later shows
        // packagePrice rather than a gather price.
        price = combination.packagePrice;
        sellPrice = combination.regularPrice;
        priceunit = combination.priceUnit;
        productType = ApiConstants.ProductType.组合商品.type;
        minNumber = combination.minDeliverCount;
        maxNumber = combination.getLimitCount();
    }

    /**
     * Sets the price the lists show: the gather price under a 凑单活动, else the price.
     */
    public void updatePriceData() {
        // A new ProductPrice is created on each call, so any reference taken earlier keeps the old
        // values.
        productPrice = new ProductPrice();
        productPrice.price = getPromotionType() == ApiConstants.PromotionType.凑单活动.type ? gatherOrderPrice : price;
        productPrice.unit = priceunit;
    }

    /**
     * A sku can be added while it is on sale and in stock; the stepper images follow.
     */
    public void updateShow() {
        // Both conditions must hold. A sku that is in stock but 下架, or on sale but 缺货, gets the
        // disabled drawables.
        setShowAddShopCart(productState != ApiConstants.ProductState.下架.state
                && stockState != ApiConstants.StockState.缺货.state);
    }

    /**
     * A 限时惠 sku of the promotion itself also needs a purchase limit left.
     */
    public void updateShow(boolean recommend, boolean xianShiHui) {
        updateShow();
        // Only a 限时惠 sku outside the recommend list loses the button, and only when maxNumber is 0
        // or less. This never re-enables a sku that updateShow has disabled.
        if (xianShiHui && !recommend && maxNumber <= 0) {
            setShowAddShopCart(false);
        }
    }

    /**
     * Keeps the flag and the two drawable ids in step; every change to showAddShopCart in this
     * class goes through here.
     */
    private void setShowAddShopCart(boolean show) {
        showAddShopCart = show;
        minusRes = show ? R.drawable.ic_number_minus : R.drawable.ic_number_minus_disabled;
        pulusRes = show ? R.drawable.ic_number_plus : R.drawable.ic_number_plus_disabled;
    }

    /**
     * Second key of the sku's local cart row: the promotion it is bought under, or the sku itself.
     */
    public String getLocalSourceIdInfo() {
        // An empty sourceId counts as missing, the same as null.
        return StringUtil.isNullOrEmpty(sourceId) ? productSkuId : sourceId;
    }

    public String getSpecQuantityDesc() {
        // saleSpecQuantity 12 with minUnit "瓶" and saleUnit "箱" gives "12瓶/箱". At 1 or less, the
        // specName shows instead.
        return saleSpecQuantity > 1 ? saleSpecQuantity + StringUtil.nullToEmpty(minUnit) + "/" + StringUtil.nullToEmpty(saleUnit)
                : StringUtil.nullToEmpty(specName);
    }

    public int getPromotionType() {
        return discountInfo == null ? ApiConstants.PromotionType.所有类型.type : discountInfo.attendPromotionType;
    }

    public String getDiscountInfoAttendPromotionId() {
        return discountInfo == null ? null : discountInfo.attendPromotionId;
    }

    /**
     * A presale sku gets the tag in red before its name.
     */
    public CharSequence getProductNameAndTag(Context context, String tag) {
        String name = StringUtil.nullToEmpty(productName);
        // Any other stock state, or a null or empty tag, returns the bare String. Callers
        // therefore get a CharSequence that is not always a span.
        if (StringUtil.isNullOrEmpty(tag) || stockState != ApiConstants.StockState.预售.state) {
            return name;
        }
        SpannableString text = new SpannableString(tag + " " + name);
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red0_v2)), 0, tag.length(), 0);
        return text;
    }

    /**
     * The price per minimum unit of a sku sold by the piece, e.g. "折合¥2.5/瓶".
     */
    public String getSaleSpecPriceText() {
        // Needs all four conditions: unpack sale, more than one unit per spec, and a positive
        // price already set by updatePriceData. For example, a price of 30 with saleSpecQuantity
        // 12 gives 30 / 12 = 2.5, which Tools.formatDouble formats.
        if (!unpackSale || saleSpecQuantity <= 1 || productPrice == null || productPrice.price <= 0) {
            return "";
        }
        return "折合" + StringUtil.getCurrencySymbol() + Tools.formatDouble(productPrice.price / saleSpecQuantity) + "/" + StringUtil.nullToEmpty(minUnit);
    }

    public int getLimitCount() {
        return limitCount;
    }

    public List<ProductTagItemVO> getProductTagItems() {
        // The empty list is new on each call and is not stored.
        return productTagItems == null ? new ArrayList<ProductTagItemVO>() : productTagItems;
    }

    /**
     * Takes the bonus and coupon flags of the given sku; a sku without them allows neither.
     */
    public ProductTagVO setProductTagVO(ProductSkuVO sku) {
        // Shares the other sku's ProductTagVO object rather than copying it, so a later change to
        // either sku's flags shows in both. sku must be non-null.
        productTag = sku.productTag == null ? new ProductTagVO() : sku.productTag;
        return productTag;
    }

    public String getProductionDateText() {
        return "生产日期: " + StringUtil.nullToEmpty(productionDateText);
    }

    /**
     * The price shown struck through: the wholesale price beside a gather price, else sellPrice.
     */
    public double getOriginalPrice(int promotionType) {
        // Takes the type as a parameter instead of reading discountInfo, so the caller decides
        // which case applies.
        return promotionType == ApiConstants.PromotionType.凑单活动.type ? price : sellPrice;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A shallow copy from Object.clone. The lists, discountInfo, productPrice and other
        // references stay shared with the original.
        return super.clone();
    }
}
