package com.mirito.shopmall.product.promotion.dailyseckill.mvp;

import android.content.Context;

import com.vellalix.common.rqbean.base.RQBasePage;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.rsbean.TimelimitPromotionRO;
import com.mirito.shopmall.product.promotion.dailyseckill.bean.RSDailySeckill;

import java.util.ArrayList;
import java.util.List;

public class DailySeckillContract {
    public interface View {
        void showProgress();

        void showDailySeckill(RSDailySeckill seckill);

        void showPromotionDetail(TimelimitPromotionRO promotionRO, String startTime, String endTime, String status, List<String> tags,String statusCode);

        void showProductSkus(ArrayList<ProductSkuVO> products);

        void setLoadingVisible(boolean enabled);

        /**
         * state is an int here rather than a SummaryState.
         */
        void showTimeTip(int hour, String timeTipString, int state, String promotionId);


        /**
         * Products arrive as a JSON string rather than parsed objects.
         */
        void showProducts(String productsJson, String startTime, String endTime, List<String> tags);
    }

    public interface Presenter {
        /**
         * childIndex is a String while parentIndex is an int, so callers pass the child position
         * as text.
         */
        void selectChild(int parentIndex, String childIndex);

        void requestSeckillList(Context context, RQBasePage page, String timeLimitId, boolean isQueryRecommand);

        void queryProducts(String s, String startTime, String status, List<String> tags);
    }

    /**
     * Declares no methods.
     */
    public interface Model {

    }
}
