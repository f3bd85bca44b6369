/*
 * Posts an RQBase to the column-list endpoint and, on success, stores the list in SPStorage, where
 * getPurchaseColumns reads it back, and passes it to the listener. Any failure reports null and
 * leaves the stored list as it was.
 */
package com.vellalix.common.tools;

import android.content.Context;

import com.vellalix.common.callback.YJPModelCallback;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rsbean.PurchaseColumnListVO;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseData;

import java.util.List;

/**
 * Loads the purchase columns of the current delivery address and keeps them for
 * PurchaseColumnListVO.getItem.
 */
public class PurchaseColumnListPresenter {

    private final Context context;

    public PurchaseColumnListPresenter(Context context) {
        this.context = context;
    }

    /**
     * The listener gets the columns, or null when they could not be loaded.
     */
    public void getData(final OnCallbackListener listener) {
        ApiUtils.post(context, ApiUrls.获取分会场列表.getUrl(context), new RQBase(context),
                new YJPModelCallback<RSBaseData<List<PurchaseColumnListVO>>>() {
                    @Override
                    public void handleData(RSBaseData<List<PurchaseColumnListVO>> result) {
                        // Stored before the listener runs, so a listener reading
                        // SPStorage.getPurchaseColumns sees the new list, since apply updates
                        // memory at once.
                        SPStorage.setPurchaseColumns(context, result.data);
                        listener.onCallbackData(result.data);
                    }

                    @Override
                    public void failed(int errorCode, Exception e, RSBase result) {
                        // Does not call super.failed; the listener only learns that loading
                        // failed, not why.
                        listener.onCallbackData(null);
                    }
                });
    }

    /**
     * Receives null on failure, so implementations must check before using the list.
     */
    public interface OnCallbackListener {
        void onCallbackData(List<PurchaseColumnListVO> columns);
    }
}
