/*
 * Registers the promotion bundle with the router. The constructor passes the bundle name to
 * CmptRegisterBase and logs it, and initService names PromotionService as the bundle's service
 * class.
 */
package com.mirito.shopmall.product.promotion.bundle;

import android.util.Log;

import com.zenderix.router.CmptRegisterBase;
import com.mirito.shopmall.product.promotion.PromotionService;

/**
 * 模块注册类
 */
public class Register extends CmptRegisterBase {

    /**
     * 重写构造函数
     *
     * @param name bundle的名字
     */
    public Register(String name) {
        super(name);
        // Logged at error level with the atlas tag, so the line shows even under strict log
        // filters.
        Log.e("atlas", "Register bundleName : " + name);
    }

    @Override
    public Class initService() {
        return PromotionService.class;
    }
}
