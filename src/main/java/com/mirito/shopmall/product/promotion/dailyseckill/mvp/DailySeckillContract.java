/*
 * Declares the view and presenter sides of the daily flash sale screen. The presenter fetches slot
 * lists and product pages, and the view receives the response object, product lists, promotion
 * details and tip states. Model declares no methods.
 */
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

        void showPromotionDetail(TimelimitPromotionRO promotion, String promotionId, String productSkuId, String imgUrl, List<String> imgsUrl, String serviceTime);

        void showProductSkus(ArrayList<ProductSkuVO> products);

        void setLoadingVisible(boolean enabled);

        /**
         * Takes a display type with an error title, image resource id and tip text, for states
         * such as an empty or failed load.
         */
        void showTimeTip(int showType, String errTitle, int errImgId, String errTips);


        void showProducts(String promotionId, String productSkuId, String imgUrl, List<String> imgsUrl);
    }

    public interface Presenter {
        /**
         * The page here is a plain number, while requestSeckillList takes a full RQBasePage.
         */
        void requestProductPage(int page, String promotionId);

        void requestSeckillList(Context context, RQBasePage page, String promotionId, boolean showProgressDialog);

        /**
         * Takes the same four arguments as View.showProducts; showPromotionDetail adds the
         * promotion object and a service time.
         */
        void queryProducts(String promotionId, String productSkuId, String imgUrl, List<String> imgsUrl);
    }

    public interface Model {

    }
}
