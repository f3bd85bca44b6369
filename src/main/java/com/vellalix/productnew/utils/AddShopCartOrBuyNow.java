/*
 * Parameters of one add-to-cart or buy-now action, put together with a fluent Builder.
 * Utils.addShopCartOrBuyNow consumes it and reads the sku list, promotion id, whereToType and
 * listener.
 */
package com.vellalix.productnew.utils;

import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.productnew.interfaces.OnAddOrBuySuccessListener;

import java.util.List;

/**
 * A buy action: the skus, how they are sold, and whether they go to the cart or to checkout.
 */
public class AddShopCartOrBuyNow {
    /**
     * Must not be null: Utils iterates over it and writes each sku's specialAreaId.
     */
    public List<ProductSkuVO> mSkuVOs;
    public int productType;
    public String promotionId;
    public int promotionType;
    public int launchType;
    public int addShopCartType;
    /**
     * Only the checkout value of ApiConstants.WhereTogoType changes the route in Utils; any other
     * value, including the default 0, adds to the cart.
     */
    public int whereToType;
    /**
     * Optional; it is told true after checkout opens and false after the cart route calls back.
     */
    public OnAddOrBuySuccessListener listener;

    public static class Builder {
        /**
         * There is one instance per Builder, and every build returns it, so later setter calls
         * change what was already built.
         */
        private final AddShopCartOrBuyNow action = new AddShopCartOrBuyNow();

        public Builder mSkuVOs(List<ProductSkuVO> skuVOs) {
            action.mSkuVOs = skuVOs;
            return this;
        }

        public Builder productType(int productType) {
            action.productType = productType;
            return this;
        }

        public Builder promotionId(String promotionId) {
            action.promotionId = promotionId;
            return this;
        }

        public Builder promotionType(int promotionType) {
            action.promotionType = promotionType;
            return this;
        }

        public Builder launchType(int launchType) {
            action.launchType = launchType;
            return this;
        }

        public Builder addShopCartType(int addShopCartType) {
            action.addShopCartType = addShopCartType;
            return this;
        }

        public Builder whereToType(int whereToType) {
            action.whereToType = whereToType;
            return this;
        }

        public Builder listener(OnAddOrBuySuccessListener listener) {
            action.listener = listener;
            return this;
        }

        public AddShopCartOrBuyNow build() {
            return action;
        }
    }
}
