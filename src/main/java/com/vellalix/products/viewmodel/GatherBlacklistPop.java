/*
 * Creating the object posts the promotion id to the gather blacklist endpoint. On success it lists
 * the returned product names in a dialog; on failure it shows the server's message in a toast.
 */
package com.vellalix.products.viewmodel;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.alvovo.tools.utils.ToastUtils;
import com.vellalix.common.callback.YJPModelCallback;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.rsbean.RSQueryProductList;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.person.activity.request.RQDataBase;

/**
 * Loads and shows the products a gather promotion (凑单活动) leaves out.
 */
public class GatherBlacklistPop {

    /**
     * The context must be able to host an AlertDialog, that is, an Activity, because the dialog is
     * shown with it when the response arrives.
     */
    public GatherBlacklistPop(final Context context, String promotionId) {
        RQDataBase request = new RQDataBase(context);
        request.data = promotionId;
        ApiUtils.post(context, ApiUrls.获取凑单活动黑名单商品.getUrl(context), request, new YJPModelCallback<RSQueryProductList>() {
            @Override
            public void handleData(RSQueryProductList result) {
                StringBuilder names = new StringBuilder();
                if (result.data != null) {
                    for (ProductSkuVO sku : result.data) {
                        // Names are joined with newlines, with none before the first.
                        names.append(names.length() == 0 ? "" : "\n").append(sku.productName);
                    }
                }
                // A null or empty product list shows the fixed no-products message instead of a
                // blank dialog.
                new AlertDialog.Builder(context)
                        .setTitle("以下商品不参与凑单")
                        .setMessage(names.length() == 0 ? "暂无不参与凑单的商品" : names)
                        .setPositiveButton("我知道了", null)
                        .show();
            }

            @Override
            public void failed(int errorCode, Exception e, RSBase result) {
                // Without a response body, the toast is given null text.
                ToastUtils.showToast(context, result != null ? result.desc : null);
            }
        });
    }
}
