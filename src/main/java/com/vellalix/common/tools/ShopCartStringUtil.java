/*
 * Serializes any object to JSON and URL-encodes it in UTF-8 so it fits in a query.
 */
package com.vellalix.common.tools;

import com.alvovo.tools.utils.GsonTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShopCartStringUtil {

    /**
     * The object as JSON, URL-encoded in UTF-8 so it can stand as a router URL's query value.
     */
    public static String getUTF8Json(Object object) {
        try {
            return URLEncoder.encode(GsonTools.toJson(object), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is rethrown unchecked rather than
            // declared.
            throw new IllegalStateException(e);
        }
    }
}
