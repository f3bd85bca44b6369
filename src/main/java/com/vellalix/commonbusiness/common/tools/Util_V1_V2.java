/*
 * A single stateless static helper that reads the sign-in token from SPStorage under KEY_TOKEN.
 */
package com.vellalix.commonbusiness.common.tools;

import android.content.Context;

import com.vellalix.common.tools.SPStorage;

public class Util_V1_V2 {

    /**
     * The sign-in token; empty when nobody is signed in.
     */
    public static String getToken(Context context) {
        return SPStorage.getString(context, SPStorage.KEY_TOKEN);
    }
}
