/*
 * Empty implementation of the promotion detail Model interface, which declares no methods; it
 * holds no state.
 */
package com.mirito.shopmall.product.promotion.mvp.model;

import com.mirito.shopmall.product.promotion.mvp.contract.PromotionDetailContract;

/**
 * 促销活动详情页面model数据类
 * <p>
 */
public class PromotionDetailModelImpl implements PromotionDetailContract.Model {

    public PromotionDetailModelImpl() {
    }
}
