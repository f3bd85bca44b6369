/*
 * Sends seckill analytics events. Each tracking method puts its string arguments into an Arg map
 * under fixed keys and wraps the map, with an event id and name, in an EvenBaseArg. It then tags
 * the event with the SecondKill page id and passes it to YJPAgent.onEvent. One shared instance is
 * created by the first getInstance call.
 */
package com.mirito.shopmall.product.promotion.dailyseckill;

import com.vellalix.common.agentbean.Arg;
import com.teldalia.analytics.EvenBaseArg;
import com.teldalia.analytics.YJPAgent;

import java.util.Map;

public class DailySeckillArgUtils {

    private static DailySeckillArgUtils instance;
    /**
     * Matches the page id DailySeckillActivity.getPageId returns, so these events are tied to that
     * screen.
     */
    private static final String PAGE_ID = "SecondKill";

    public static DailySeckillArgUtils getInstance() {
        // Created on first use and reused by every later call.
        if (instance == null) {
            instance = new DailySeckillArgUtils();
        }
        return instance;
    }

    /**
     * 限时秒杀－点击时间段切换
     */
    public void trackTimeBucketSwitch(String timeBucket, String promotionDate, String promotionEndDate) {
        // Sent from DailySeckillActivity.onTypesChanged with the selected time item's title and
        // its start and end dates as strings.
        String ARG_ID = "SecondKill_TimeBucket";
        String ARG_NAME = "点击时间段切换";
        Map map = new Arg.Builder()
                .put("TimeBucket", timeBucket)
                .put("PromotionDate", promotionDate)
                .put("PromotionEndDate", promotionEndDate)
                .build()
                .getArgs();
        EvenBaseArg evenBaseArg = new EvenBaseArg(ARG_ID, ARG_NAME, map);
        evenBaseArg.setPageID(PAGE_ID);
        YJPAgent.onEvent(evenBaseArg);
    }

    /**
     * 限时秒杀－点击分类专场
     */
    public void trackCategoryClick(String startTime, String endTime, String timeBucket, String promotionName, String
            promotionId, String activityTimeState) {
        // Sent from onPromotionSelected; the times and state arrive already converted with
        // String.valueOf.
        String ARG_ID = "SecondKill_Type";
        String ARG_NAME = "点击分类专场";
        Map map = new Arg.Builder()
                .put("StartTime", startTime)
                .put("EndTime", endTime)
                .put("TimeBucket", timeBucket)
                .put("PromotionName", promotionName)
                .put("PromotionId", promotionId)
                .put("ActivityTimeState", activityTimeState)
                .build()
                .getArgs();
        EvenBaseArg evenBaseArg = new EvenBaseArg(ARG_ID, ARG_NAME, map);
        evenBaseArg.setPageID(PAGE_ID);
        YJPAgent.onEvent(evenBaseArg);
    }

    /**
     * 限时秒杀－限时秒杀列表商品数量变更
     */
    public void trackProductNumChange(String skuId, String startTime, String endTime, String timeBucket,
                                      String promotionId,
                                      String productNum, String promotionName) {
        // Identifies the SKU, the promotion, its name and time window, plus the new quantity as a
        // string.
        String ARG_ID = "SecondKill_ProductNumChange";
        String ARG_NAME = "将限时秒杀列表商品数量变更";
        Map map = new Arg.Builder()
                .put("SkuId", skuId)
                .put("StartTime", startTime)
                .put("EndTime", endTime)
                .put("TimeBucket", timeBucket)
                .put("PromotionId", promotionId)
                .put("ProductNum", productNum)
                .put("PromotionName", promotionName)
                .build()
                .getArgs();
        EvenBaseArg evenBaseArg = new EvenBaseArg(ARG_ID, ARG_NAME, map);
        evenBaseArg.setPageID(PAGE_ID);
        YJPAgent.onEvent(evenBaseArg);
    }

    /**
     * 限时秒杀－今日推荐商品加入购物车
     */
    public void trackRecommendProductBuy(String promotionId, String skuId) {
        // Records only the promotion id and SKU id.
        String ARG_ID = "SecondKill_RecommendProductBuy";
        String ARG_NAME = "今日推荐加入购物车";
        Map map = new Arg.Builder()
                .put("PromotionId", promotionId)
                .put("SkuId", skuId)
                .build()
                .getArgs();
        EvenBaseArg evenBaseArg = new EvenBaseArg(ARG_ID, ARG_NAME, map);
        evenBaseArg.setPageID(PAGE_ID);
        YJPAgent.onEvent(evenBaseArg);
    }

}
