/*
 * getValueByKey reads the stored settings map on every call and looks the key up; the keys are the
 * strings held by SettingValues. The two static fields are shared across the whole process, and
 * ProductImageLayout reads them. Nothing in this class sets them.
 */
package com.vellalix.main.presenter;

import android.content.Context;

import com.vellalix.common.tools.SPStorage;

import java.util.Map;

/**
 * Reads the value settings the server handed out, by key.
 */
public class GetSettingValuePresenter {

    /**
     * Whether product images carry the full-reduce watermark, and its image.
     */
    public static boolean isWaterMarkUrl;
    public static String mWaterMarkImageUrl;

    private final Context context;

    public GetSettingValuePresenter(Context context) {
        this.context = context;
    }

    /**
     * The value, or null when it is not set.
     */
    public String getValueByKey(String key) {
        Map<String, String> settings = SPStorage.getValueSettings(context);
        // A missing map and a missing key both give null, so callers must handle null.
        return settings == null ? null : settings.get(key);
    }

    public enum SettingValues {
        预售产品标签("PresaleProductTag"),
        小程序版本号("MiniProgramVersion"),
        未登录查看价格描述("UnLoginPriceDesc"),
        审核拒绝查看价格描述("AuditRejectPriceDesc"),
        未登录购买描述("UnLoginBuyDesc"),
        审核拒绝购买描述("AuditRejectBuyDesc"),
        活动详情大图尺寸("PromotionDetailImageSize");
        public String value;

        SettingValues(String value) {
            this.value = value;
        }
    }
}
