/*
 * Carries the login type, user audit state, presale tag and cart listener that
 * ItemRecommendProductViewHolder.setParameter copies into a card, built through a fluent Builder.
 */
package com.vellalix.productnew.adapter.bean;

import com.vellalix.productnew.adapter.viewholder.ItemRecommendProductViewHolder;

/**
 * What a recommendation card needs besides its sku.
 */
public class RecommendParameter {
    public int loginType;
    public int userState;
    public String presaleTag;
    /**
     * Left null, the card's cart button reports nothing.
     */
    public ItemRecommendProductViewHolder.OnAddShopCartClickListener shopCartClickListener;

    public static class Builder {
        /**
         * build returns this same instance every time, so setters called after build change
         * objects already handed out; unset fields stay 0 or null.
         */
        private final RecommendParameter parameter = new RecommendParameter();

        public Builder mLoginType(int loginType) {
            parameter.loginType = loginType;
            return this;
        }

        public Builder mUserState(int userState) {
            parameter.userState = userState;
            return this;
        }

        public Builder presaleTag(String presaleTag) {
            parameter.presaleTag = presaleTag;
            return this;
        }

        public Builder shopCartClickListener(ItemRecommendProductViewHolder.OnAddShopCartClickListener listener) {
            parameter.shopCartClickListener = listener;
            return this;
        }

        public RecommendParameter build() {
            return parameter;
        }
    }
}
