/*
 * Holds the router URL templates through which screens reach each other's services. A caller fills
 * the %s slots with String.format in the order they appear, so the argument count must match the
 * template.
 */
package com.vellalix;

/**
 * Router URLs of the app's services, as String.format templates:
 * router://service/method?param=value, values URL-encoded (ShopCartStringUtil.getUTF8Json).
 */
public class RouterRules {
    public static final String CI_START_PROMOTION_DETAIL_ACTIVITY = "router://PromotionService/startPromotionDetailActivity?params_datas=%s";
    public static final String CI_START_COMBINE_PRODUCT_DETAIL_ACTIVITY = "router://PromotionService/startCombineProductDetailActivity?params_datas=%s";
    public static final String CI_GET_COMBINE_PRODUCT_DETAIL_INTENT = "router://PromotionService/getCombineProductDetailIntent?params_datas=%s";
    public static final String CI_ADD_SHOP_CART = "router://ShopCartService/addShopCart?skuVOs=%s";
    public static final String CI_GET_LOCAL_SHOP_CAR_COUNT = "router://ShopCartService/getLocalShopCarCount?shopId=%s";
    /**
     * Three slots, in this order: columnId, showBack, fromHome.
     */
    public static final String CI_START_SHOP_CART_ACTIVITY = "router://ShopCartService/startShopCartActivity?columnId=%s&showBack=%s&fromHome=%s";
    /**
     * Two slots: the sku list first, then the promotion id.
     */
    public static final String CI_START_ORDER_SUBMIT_ACTIVITY = "router://ShopCartService/startOrderSubmitActivity?skuVOs=%s&promotionId=%s";
    /**
     * Product first, then source.
     */
    public static final String CI_START_PRODUCT_DETAIL_ACTIVITY = "router://ProductService/startProductDetailActivity?product=%s&source=%s";
    public static final String CI_START_FULL_REDUCE_PRODUCT_LIST_NEW_ACTIVITY_TEST = "router://ProductService/startFullReduceProductListActivity?promotionType=%s&promotionId=%s";
    public static final String CI_START_SEARCH_ACTIVITY = "router://ProductService/startSearchActivity?keyword=%s";
    /**
     * isSelf comes before shop.
     */
    public static final String CI_START_STORE_DETAIL_ACTIVITY = "router://ProductService/startStoreDetailActivity?isSelf=%s&shop=%s";
    /**
     * Has no slots, so it can be used as it stands.
     */
    public static final String CI_START_LOGIN_ACTIVITY = "router://UserService/startLoginActivity";
}
