/*
 * Empty implementation of the combination detail Model interface, which declares no methods; it
 * holds no state.
 */
package com.mirito.shopmall.product.promotion.mvp.model;

import com.mirito.shopmall.product.promotion.mvp.contract.CombineDetailContract;

/**
 * 组合促销的详情页的MODEL数据类
 * <p>
 */

public class CombineDetailModelImpl implements CombineDetailContract.Model {

    public CombineDetailModelImpl() {
    }
}
