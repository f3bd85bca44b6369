/*
 * Two helpers: sending a guest to the sign-in route and reading whether self pick-up is allowed.
 */
package com.vellalix.common.tools;

import android.content.Context;

import com.vellalix.RouterRules;
import com.vellalix.commonbusiness.common.bean.resp.BatchSettingVO;
import com.zenderix.router.ZenderixRouter;

public class Util_V2 {

    /**
     * Sends a guest to sign in.
     */
    public static void touristsBackLogin(Context context) {
        ZenderixRouter.getClient(context).build(RouterRules.CI_START_LOGIN_ACTIVITY).navigate();
    }

    public static boolean canSelfPick(Context context, BatchSettingVO setting) {
        // A null setting, as SPStorage.getAppSetting returns before any is stored, counts as not
        // allowed; context is not read.
        return setting != null && setting.canSelfPick;
    }
}
