/*
 * Stores one boolean flag, whether the daily seckill guide should show, in shared preferences
 * through SharedPreferencesTools, written as the text "true" or "false". A null context makes the
 * setter do nothing and the getter return false.
 */
package com.mirito.shopmall.product.promotion.utils;

import android.content.Context;

import com.alvovo.tools.storage.SharedPreferencesTools;
import com.alvovo.tools.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class SPStoragePromotion {
    //每日秒杀引导是否显示
    private static final String showDailySeckillGuideKey = "key_show_daily_seckill_guide";

    public static void setShowDailySeckillGuide(Context context, boolean isShow) {
        if (context == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The flag is saved as text through a one-entry putAll, so the getter has to parse it
        // back.
        map.put(showDailySeckillGuideKey, String.valueOf(isShow));
        SharedPreferencesTools.getInstance(context).putAll(map);
    }

    public static boolean isShowDailySeckillGuide(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferencesTools spTools = SharedPreferencesTools.getInstance(context);
        Map map = spTools.getAll();
        String result = (String) map.get(showDailySeckillGuideKey);
        // A missing or empty value gives false; otherwise Boolean.valueOf returns true only for
        // "true", ignoring case.
        return StringUtil.isNullOrEmpty(result) ? false : Boolean.valueOf(result);
    }

}
