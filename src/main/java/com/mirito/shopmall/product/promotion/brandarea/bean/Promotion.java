/*
 * Models one promotion entry of a brand or category area list response, with its timing, texts,
 * images, tags and SKU list. The copy constructor reuses an entry under another viewType. getSkuId
 * picks the first SKU's id. isBigImageMode derives a big-image flag from the SKU count, the image
 * URL and the promotion type.
 */
package com.mirito.shopmall.product.promotion.brandarea.bean;

import com.vellalix.common.tools.ApiConstants;
import com.alvovo.tools.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

public class Promotion implements Serializable {
    public String startTime;
    public boolean showCountdownTime;
    public String showLabel;
    public String discountSlogan;
    public String name;
    public String describeUrl;
    public String endTime;
    public int promotionType;
    public String desc;
    public String specialAreaId;
    public String activityId;
    public List<ProductSku> productSkuList;
    public String title;
    public List<ProductTag> productTags;
    public String countdownTime;
    public String imgUrl;
    public boolean enjoyUserLevelDiscount;
    public String brandImgUrl;

    /**
     * Display type; the copy constructor takes it from its argument rather than from the source
     * entry.
     */
    public int viewType;

    /**
     * Copies every field of the source except viewType. productSkuList and productTags are
     * assigned by reference, so both objects share the same lists.
     */
    public Promotion(Promotion promotion, int viewType) {
        this.startTime = promotion.startTime;
        this.showCountdownTime = promotion.showCountdownTime;
        this.showLabel = promotion.showLabel;
        this.name = promotion.name;
        this.describeUrl = promotion.describeUrl;
        this.endTime = promotion.endTime;
        this.promotionType = promotion.promotionType;
        this.desc = promotion.desc;
        this.specialAreaId = promotion.specialAreaId;
        this.activityId = promotion.activityId;
        this.productSkuList = promotion.productSkuList;
        this.title = promotion.title;
        this.productTags = promotion.productTags;
        this.countdownTime = promotion.countdownTime;
        this.imgUrl = promotion.imgUrl;
        this.enjoyUserLevelDiscount = promotion.enjoyUserLevelDiscount;
        this.brandImgUrl = promotion.brandImgUrl;
        this.viewType = viewType;
        this.discountSlogan = promotion.discountSlogan;
    }

    /**
     * 获取第一个Sku的id
     */
    public String getSkuId() {
        // Returns the first SKU's id only when the list exists, is non-empty and its first element
        // is non-null; otherwise it returns the empty string instead of throwing.
        if (productSkuList != null && !productSkuList.isEmpty() && productSkuList.get(0) != null) {
            return productSkuList.get(0).productSkuId;
        }
        return "";
    }

    @Override
    public String toString() {
        return "Promotion{" +
                "startTime='" + startTime + '\'' +
                ", showCountdownTime=" + showCountdownTime +
                ", showLabel='" + showLabel + '\'' +
                ", discountSlogan='" + discountSlogan + '\'' +
                ", name='" + name + '\'' +
                ", describeUrl='" + describeUrl + '\'' +
                ", endTime='" + endTime + '\'' +
                ", promotionType=" + promotionType +
                ", desc='" + desc + '\'' +
                ", specialAreaId='" + specialAreaId + '\'' +
                ", activityId='" + activityId + '\'' +
                ", productSkuList=" + productSkuList +
                ", title='" + title + '\'' +
                ", productTags=" + productTags +
                ", countdownTime='" + countdownTime + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", enjoyUserLevelDiscount=" + enjoyUserLevelDiscount +
                ", brandImgUrl='" + brandImgUrl + '\'' +
                ", viewType=" + viewType +
                '}';
    }

    /**
     * True when there are no SKUs at all, or when imgUrl is non-empty and either the type is 组合产品
     * or there are at most two SKUs. Example: three SKUs with an image gives false unless the type
     * is 组合产品. Two SKUs with an empty imgUrl also gives false.
     */
    public boolean isBigImageMode() {
        boolean bigImageMode = false;
        if (productSkuList == null || productSkuList.isEmpty()) {
            bigImageMode = true;
        } else if (!StringUtil.isNullOrEmpty(imgUrl)) {
            if (promotionType == ApiConstants.PromotionType.组合产品.type) {
                bigImageMode = true;
            } else if (productSkuList.size() <= 2) {
                bigImageMode = true;
            }
        }
        return bigImageMode;
    }
}
