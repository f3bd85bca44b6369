package com.mirito.shopmall.product.promotion;

import android.content.Context;

import com.vellalix.common.tools.SPStorage;
import com.vellalix.main.presenter.GetSettingValuePresenter;
import com.alvovo.tools.utils.StringUtil;

import java.util.Map;

public class Utils {

    /**
     * 获取活动详情大图的宽高比（配置格式为 "宽*高"，无效时为 2）
     */
    public static float getDetailImageAspectRatio(Context context) {
        // A missing settings map or key falls through to the default of 2.
        Map map = SPStorage.getValueSettings(context);
        String value = null;
        if (map != null) {
            value = (String) map.get(GetSettingValuePresenter.SettingValues.活动详情大图尺寸.value);
        }
        // Without "*" the value cannot be split into width and height, so it falls back to 2.
        if (StringUtil.isNullOrEmpty(value) || !value.contains("*")) {
            return 2f;
        }
        String[] arrays = value.split("\\*");
        int[] sizes = new int[arrays.length];
        for (int i = 0; i < sizes.length; i++) {
            try {
                // Non-numeric parts become 0, which forces the fallback below.
                sizes[i] = Integer.parseInt(arrays[i]);
            } catch (NumberFormatException e) {
                sizes[i] = 0;
                e.printStackTrace();
            }
        }
        // "750*375" gives 2.0 and "3*2" gives 1.5. A missing height ("750*") or a zero on either
        // side returns 2 instead of dividing by zero. Parts after the second are ignored.
        return sizes.length < 2 || sizes[0] == 0 || sizes[1] == 0 ? 2f : (float) sizes[0] / sizes[1];
    }
}
