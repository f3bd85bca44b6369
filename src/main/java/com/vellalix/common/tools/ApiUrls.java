/*
 * Lists the shop server's endpoints as constants holding a path that starts with a slash.
 * PurchaseColumnListPresenter hands getUrl's result to ApiUtils.post, which rejects a string that
 * does not parse as an http URL.
 */
package com.vellalix.common.tools;

import android.content.Context;

/**
 * The shop server's endpoints. getUrl puts the server's base address, a setting read at run time
 * (SPStorage.KEY_API_HOST), before the path; without that setting the result is not an http URL.
 */
public enum ApiUrls {
    今日秒杀活动列表("/promotion/seckill/list"),
    获取产品精选活动商品列表("/promotion/selection/products"),
    获取产品精选活动详情("/promotion/selection/detail"),
    获取今日优惠活动信息("/promotion/todayDiscount"),
    获取凑单活动商品列表("/promotion/gather/products"),
    获取凑单活动详情("/promotion/gather/detail"),
    获取凑单活动黑名单商品("/promotion/gather/blacklist"),
    获取定向品牌活动列表("/promotion/brandArea"),
    获取定向品类活动列表("/promotion/categoryArea"),
    获取打折促销活动产品列表("/promotion/discount/products"),
    获取打折促销活动详情("/promotion/discount/detail"),
    获取推荐产品列表("/product/recommend"),
    关注商品("/product/follow"),
    取消关注商品("/product/unfollow"),
    获取收货地址列表("/user/addresses"),
    获取分会场列表("/user/columns"),
    获取组合商品活动详情("/promotion/composite/detail"),
    获取限时惠产品列表("/promotion/timelimit/products"),
    获取限时惠活动详情("/promotion/timelimit/detail");

    private final String path;

    ApiUrls(String path) {
        this.path = path;
    }

    public String getUrl(Context context) {
        // Reads the host on every call, so a changed KEY_API_HOST affects the next request; with
        // nothing stored the result is just the path, for example "/user/columns".
        return SPStorage.getString(context, SPStorage.KEY_API_HOST) + path;
    }
}
