/*
 * addProductsToFavorite picks the follow or unfollow endpoint from sku.hasFollowed, posts the sku
 * id, and flips the state only in the success callback. setContext must be called first, because
 * the request, the post and the toasts all use the stored context.
 */
package com.vellalix.productnew;

import android.content.Context;
import android.widget.TextView;

import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.vellalix.common.callback.YJPModelCallback;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseData;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.person.activity.request.RQDataBase;

/**
 * Follows a product, or unfollows one already followed.
 */
public class ProductFavoritePresenter {

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * On success the sku's follow state flips and stateView shows the new one.
     */
    public void addProductsToFavorite(final ProductSkuVO sku, final TextView stateView) {
        RQDataBase request = new RQDataBase(context);
        request.data = sku.productSkuId;
        // The endpoint follows the state before the call, so a followed sku is sent to unfollow.
        ApiUrls url = sku.hasFollowed ? ApiUrls.取消关注商品 : ApiUrls.关注商品;
        ApiUtils.post(context, url.getUrl(context), request, new YJPModelCallback<RSBaseData<Object>>() {
            @Override
            public void handleData(RSBaseData<Object> result) {
                sku.hasFollowed = !sku.hasFollowed;
                stateView.setText(sku.hasFollowed ? "已关注" : "+ 关注");
                ToastUtils.showToast(context, sku.hasFollowed ? "关注成功" : "已取消关注");
            }

            @Override
            public void failed(int errorCode, Exception e, RSBase result) {
                // A failure leaves hasFollowed and the label unchanged and shows the server's desc
                // if there is one, else a generic retry message.
                ToastUtils.showToast(context, result != null && !StringUtil.isNullOrEmpty(result.desc) ? result.desc : "操作失败，请稍后再试");
            }
        });
    }
}
