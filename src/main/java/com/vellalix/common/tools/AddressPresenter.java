/*
 * Compares the address version in SPStorage, which setUserAppDefaultAddress raises, with the last
 * version each page saw, kept in a WeakHashMap keyed by the page's Context so a discarded page
 * drops out.
 */
package com.vellalix.common.tools;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tells a page whether the delivery address changed since the page last asked.
 */
public class AddressPresenter {

    private static final Map<Context, Integer> SEEN_VERSIONS = new WeakHashMap<>();

    /**
     * The first call of a page only records the address; later calls are true once per change.
     */
    public static boolean isNotRefreshAfterAddressChange(Context context) {
        int version = SPStorage.getAddressVersion(context);
        Integer seen = SEEN_VERSIONS.put(context, version);
        // Example: a first call stores 3 and gets null, so false; after one change it sees 4
        // against 3, true; asking again gives false.
        return seen != null && seen != version;
    }
}
