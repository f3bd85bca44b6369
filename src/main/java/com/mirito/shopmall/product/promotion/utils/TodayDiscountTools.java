/*
 * Sends analytics events for the today-discount page through YJPAgent, all tagged with the module
 * name in moduleName. Each static method builds a parameter map with Arg.Builder from its
 * arguments and posts it with a fixed event name and Chinese label as an EvenBaseArg. Methods that
 * take ProductSkuVO or TodayDiscountCategoryVO null-check them and leave out their keys when
 * absent. trackPromotionBannerClick is the exception: it reads the promotion fields directly. No
 * state is kept between calls.
 */
package com.mirito.shopmall.product.promotion.utils;

import com.vellalix.common.agentbean.Arg;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.mirito.shopmall.product.promotion.response.TodayDiscountCategoryVO;
import com.mirito.shopmall.product.promotion.response.TodayDiscountTopPromotionVO;
import com.teldalia.analytics.EvenBaseArg;
import com.teldalia.analytics.YJPAgent;

import java.util.Map;

/**
 * 今日特惠埋点工具类
 *
 */
public class TodayDiscountTools {
    private static final String moduleName = "TodayDiscount";

    /**
     * 活动产品分类点击事件
     *
     * @param categoryId   分类id
     * @param categoryName 分类name
     */
    public static void trackCategoryClick(String categoryId, String categoryName) {
        Map arg = new Arg.Builder()
                .put("ProductCategoryId", categoryId)
                .put("ProductCategoryName", categoryName)
                .build()
                .getArgs();
        YJPAgent.onEvent(new EvenBaseArg("TodayDiscount_ProductCategory", "活动产品分类点击", moduleName, arg));
    }

    /**
     * 活动图片点击事件
     *
     * @param promotion 活动
     */
    public static void trackPromotionBannerClick(TodayDiscountTopPromotionVO promotion) {
        // promotion must be non-null, since its fields are read without a check.
        Map arg = new Arg.Builder()
                .put("PromotionId", promotion.promotionId)
                .put("PromotionType", promotion.promotionType)
                .build()
                .getArgs();
        YJPAgent.onEvent(new EvenBaseArg("TodayDiscount_Promotion", "活动图片点击", moduleName, arg));
    }

    /**
     * 商品数量变更事件
     *
     * @param categoryId   分类id
     * @param categoryName 分类name
     * @param productSku  商品
     */
    public static void trackProductNumChange(String categoryId, String categoryName, ProductSkuVO productSku) {
        Arg.Builder builder = new Arg.Builder();
        // The category keys are put even when productSku is null, so the event always carries
        // them.
        builder.put("ProductCategoryId", categoryId)
                .put("ProductCategoryName", categoryName);
        if (productSku != null) {
            // ProductNum is the sku's mCurrentNumber as it stands when this is called.
            builder.put("SkuId", productSku.productSkuId)
                    .put("AreaId", productSku.specialAreaId)
                    .put("ProductNum", productSku.mCurrentNumber);
            // Promotion keys are added only when the sku has discountInfo; otherwise the event has
            // no PromotionId or PromotionType.
            if(productSku.discountInfo != null){
                builder.put("PromotionId", productSku.discountInfo.attendPromotionId)
                        .put("PromotionType", productSku.discountInfo.attendPromotionType);
            }
        }
        Map arg = builder.build().getArgs();
        YJPAgent.onEvent(new EvenBaseArg("TodayDiscount_ProductNumChange", "今日特惠商品数量变更", moduleName, arg));
    }

    /**
     * 将 推荐的商品加入购物车
     *
     * @param productCategory 分类
     * @param productSku     商品
     */
    public static void trackRecommendProductBuy(TodayDiscountCategoryVO productCategory, ProductSkuVO productSku) {
        Arg.Builder builder = new Arg.Builder();
        // Both objects are optional; when both are null the event is still sent, without any
        // category or sku parameters.
        if(productCategory != null) {
            builder.put("ProductCategoryId", productCategory.categoryId)
                    .put("ProductCategoryName", productCategory.categoryName);
        }
        if(productSku != null) {
            builder.put("SkuId", productSku.productSkuId);
        }
        Map arg = builder.build().getArgs();
        YJPAgent.onEvent(new EvenBaseArg("TodayDiscount_RecommendProductBuy", "将推荐产品加入购物车", moduleName, arg));
    }
    /**
     * 查看商品详情
     * @param productSku  商品
     */
    public static void trackPromotionProductView(ProductSkuVO productSku) {
        Arg.Builder builder = new Arg.Builder();
        if(productSku != null) {
            // Uses the same sku and promotion keys as trackProductNumChange, but without the
            // category keys or ProductNum.
            builder.put("SkuId", productSku.productSkuId).put("AreaId",productSku.specialAreaId);
            if(productSku.discountInfo != null){
                builder.put("PromotionId", productSku.discountInfo.attendPromotionId)
                        .put("PromotionType", productSku.discountInfo.attendPromotionType);
            }
        }
        Map arg = builder.build().getArgs();
        YJPAgent.onEvent(new EvenBaseArg("TodayDiscount_PromotionProductView", "查看详情", moduleName, arg));
    }
    /**
     * 今日特惠 活动产品分类展开/收起
     *
     * @param isExpand        是否展开
     */
    public static void trackProductUnfold(boolean isExpand){
        Arg.Builder builder = new Arg.Builder();
        // "1" means expanded and "0" collapsed; the key is ProductUnfold, not the Unfold key used
        // by BrandAreaTools.
        builder.put("ProductUnfold", String.valueOf(isExpand ? 1 : 0));
        Map arg = builder.build().getArgs();
        // This event name is spelled "Today_Discount_Unfold", unlike the "TodayDiscount_" prefix
        // of the other events here.
        YJPAgent.onEvent(new EvenBaseArg("Today_Discount_Unfold", "活动产品分类展开", moduleName, arg));
    }
}
