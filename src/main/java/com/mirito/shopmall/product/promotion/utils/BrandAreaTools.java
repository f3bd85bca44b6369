/*
 * Sends analytics click events for two promotion modules, the brand prefecture area and the hot
 * category area, through YJPAgent. Each public method picks an event name from the
 * isPrefectureModule flag and builds a parameter map with Arg.Builder. It then posts that map to
 * YJPAgent.onEvent inside an EvenBaseArg, together with a Chinese label and the module name from
 * getModuleName. Because one flag selects both the event name and the module name, a call never
 * mixes the two modules. All members are static and hold no mutable state, so calls can come in
 * any order.
 */
package com.mirito.shopmall.product.promotion.utils;

import com.vellalix.common.agentbean.Arg;
import com.teldalia.analytics.EvenBaseArg;
import com.teldalia.analytics.YJPAgent;

import java.util.Map;

/**
 * 品牌活动和品类活动埋点的工具类
 *
 */
public class BrandAreaTools {
    /**
     * Module name reported for brand prefecture events; it is a separate string from the event
     * names, which are spelled differently.
     */
    private static final String brandPrefectureName = "BrandPrefecture";
    private static final String hotCategoryName = "HotCategory";

    /**
     * @param isPrefectureModule 是否来自品牌专区模块
     * @return 获取模块Name
     */
    private static String getModuleName(boolean isPrefectureModule) {
        // Shared by every public method so that the module name always follows the same flag as
        // the event name.
        return isPrefectureModule ? brandPrefectureName : hotCategoryName;
    }

    /**
     * 品牌活动/品类活动 点击活动分类
     *
     * @param isPrefectureModule 是否来自品牌专区模块
     * @param groupId            分类id
     * @param groupName          分类name
     */
    public static void trackCategoryGroupClick(boolean isPrefectureModule, String groupId, String groupName) {
        // Here the label also changes with the module, unlike the other methods, which use one
        // label for both modules.
        String eventName = isPrefectureModule ? "Brand_Prefecture_Category" : "Hot_Category_Name";
        String eventLabel = isPrefectureModule ? "点击品牌活动分类" : "点击品类活动分类";
        // Group id and name are put as given, with no null check in this method.
        Map arg = new Arg.Builder()
                .put("CategoryGroupId", groupId)
                .put("CategoryGroupName", groupName)
                .build()
                .getArgs();
        YJPAgent.onEvent(new EvenBaseArg(eventName, eventLabel, getModuleName(isPrefectureModule), arg));
    }

    /**
     * 品牌活动/品类活动 分类展开/收起
     *
     * @param isPrefectureModule 是否来自品牌专区模块
     * @param isExpand           是否展开
     */
    public static void trackUnfoldClick(boolean isPrefectureModule, boolean isExpand) {
        String eventName = isPrefectureModule ? "BrandPrefecture_Unfold" : "Hot_Category_Unfold";
        Arg.Builder builder = new Arg.Builder();
        // The state is sent as a string: "1" when expanded and "0" when collapsed, so
        // isExpand=true gives Unfold="1".
        builder.put("Unfold", String.valueOf(isExpand ? 1 : 0));
        Map arg = builder.build().getArgs();
        // The label is the same for both modules; only the event name and the module name tell
        // them apart.
        YJPAgent.onEvent(new EvenBaseArg(eventName, "点击品类分类展开按钮", getModuleName(isPrefectureModule), arg));
    }

    /**
     * 品牌活动/品类活动 点击活动标题
     *
     * @param isPrefectureModule 是否来自品牌专区模块
     * @param activityId         活动id
     * @param specialAreaId      分会场id
     * @param activityName       活动名
     * @param activityType       活动类型
     */
    public static void trackActivityTitleClick(boolean isPrefectureModule, String activityId, String specialAreaId, String activityName, String activityType) {
        String eventName = isPrefectureModule ? "Brand_Prefecture" : "Hot_Category";
        // Sends the same four keys (ActivityId, SpecialAreaId, Name, PromotionType) as
        // trackActivityMoreClick, so the two events differ only in event name and label.
        Map arg = new Arg.Builder()
                .put("ActivityId", activityId)
                .put("SpecialAreaId", specialAreaId)
                .put("Name", activityName)
                .put("PromotionType", activityType)
                .build()
                .getArgs();
        YJPAgent.onEvent(new EvenBaseArg(eventName, "点击活动标题进详情", getModuleName(isPrefectureModule), arg));
    }

    /**
     * 品牌活动/品类活动 点击活动内产品
     *
     * @param isPrefectureModule 是否来自品牌专区模块
     * @param productName        产品名称
     * @param skuId              skuId
     * @param activityId         活动id
     * @param specialAreaId      分会场id
     * @param activityName       活动名
     * @param activityType       活动类型
     */
    public static void trackActivityProductClick(boolean isPrefectureModule, String productName, String skuId, String activityId, String specialAreaId, String activityName, String activityType) {
        String eventName = isPrefectureModule ? "Brand_Prefecture_Product" : "Hot_Category_Product";
        // The product keys ProductName and ProductSkuId come first, followed by the four activity
        // keys also used by the title and more events.
        Map arg = new Arg.Builder()
                .put("ProductName", productName)
                .put("ProductSkuId", skuId)
                .put("ActivityId", activityId)
                .put("SpecialAreaId", specialAreaId)
                .put("Name", activityName)
                .put("PromotionType", activityType)
                .build()
                .getArgs();
        YJPAgent.onEvent(new EvenBaseArg(eventName, "点击活动产品", getModuleName(isPrefectureModule), arg));
    }

    /**
     * 品牌活动/品类活动 点击查看更多活动产品
     *
     * @param isPrefectureModule 是否来自品牌专区模块
     * @param activityId         活动id
     * @param specialAreaId      分会场id
     * @param activityName       活动名
     * @param activityType       活动类型
     */
    public static void trackActivityMoreClick(boolean isPrefectureModule, String activityId, String specialAreaId, String activityName, String activityType) {
        // Event names end in "_More" for both modules; the parameter set matches the title click
        // event.
        String eventName = isPrefectureModule ? "Brand_Prefecture_More" : "Hot_Category_More";
        Map arg = new Arg.Builder()
                .put("ActivityId", activityId)
                .put("SpecialAreaId", specialAreaId)
                .put("Name", activityName)
                .put("PromotionType", activityType)
                .build()
                .getArgs();
        YJPAgent.onEvent(new EvenBaseArg(eventName, "点击活动产品更多", getModuleName(isPrefectureModule), arg));
    }
}
