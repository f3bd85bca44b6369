/*
 * Wraps one private SharedPreferences file, reached through the application context, with typed
 * getters and setters for sign-in state, server settings, addresses and the API host. Objects go
 * in as Gson JSON and come out null when the key is absent or holds an empty string, so storing
 * null clears. The two getters without a Context read through appContext, which init must set
 * first; before that they return 0 or null. Changing the default address also raises a counter
 * that AddressPresenter compares per page.
 */
package com.vellalix.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvovo.tools.utils.GsonTools;
import com.google.gson.reflect.TypeToken;
import com.vellalix.common.rsbean.PurchaseColumnListVO;
import com.vellalix.common.rsbean.UserAddressVO;
import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.commonbusiness.businessmodel.TouristsInfo;
import com.vellalix.commonbusiness.common.bean.resp.BatchSettingVO;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * The user and app state the app keeps between screens: what sign-in stored, the settings the
 * server handed out, the delivery addresses and the server's address (KEY_API_HOST). Objects are
 * stored as JSON.
 */
public class SPStorage {
    public static final String NAME = "vellalix_storage";
    public static final String KEY_API_HOST = "api_host";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_LOGIN_TYPE = "login_type";
    public static final String KEY_USER_STATE = "user_state";
    public static final String KEY_USER_DETAIL = "user_detail";
    public static final String KEY_TOURISTS_INFO = "tourists_info";
    public static final String KEY_APP_SETTING = "app_setting";
    public static final String KEY_VALUE_SETTINGS = "value_settings";
    public static final String KEY_PAGE_SIZE = "page_size";
    public static final String KEY_DEFAULT_ADDRESS = "default_address";
    private static final String KEY_USEABLE_ADDRESS = "useable_address";
    /**
     * Counts default-address changes; only setUserAppDefaultAddress writes it.
     */
    private static final String KEY_ADDRESS_VERSION = "address_version";
    private static final String KEY_PURCHASE_COLUMNS = "purchase_columns";

    /**
     * The application context, so holding it statically keeps no Activity alive.
     */
    private static Context appContext;

    /**
     * Called once by the app's start, so the getters without a Context can read.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences preferences(Context context) {
        // Going through the application context lets any Activity or Service reach the same file.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // An absent key reads as "", which getObject treats as no object.
        return preferences(context).getString(key, "");
    }

    private static <T> T getObject(Context context, String key, Type type) {
        String json = getString(context, key);
        // Parses with the given Type, so generic lists and maps keep their element types, as with
        // the TypeToken in getUserUseableAddress.
        return json.isEmpty() ? null : GsonTools.<T>fromJson(json, type);
    }

    private static void putObject(Context context, String key, Object value) {
        // apply updates the in-memory copy at once and the file in the background, so the next
        // read sees the value; null is stored as "" and reads back as null.
        preferences(context).edit().putString(key, value == null ? "" : GsonTools.toJson(value)).apply();
    }

    public static int getLoginType(Context context) {
        return preferences(context).getInt(KEY_LOGIN_TYPE, ApiConstants.LoginType.未登录.loginType);
    }

    /**
     * The audit state of the signed-in user; 0 before init.
     */
    public static int getUserState() {
        // 0 is also the result when nothing is stored.
        return appContext == null ? 0 : preferences(appContext).getInt(KEY_USER_STATE, 0);
    }

    public static int getPageSize(Context context) {
        // 0 means unset; PageSizeUtils then uses its caller's default.
        return preferences(context).getInt(KEY_PAGE_SIZE, 0);
    }

    public static UserDetailVO getUserDetail(Context context) {
        return getObject(context, KEY_USER_DETAIL, UserDetailVO.class);
    }

    public static TouristsInfo getTouristsInfo(Context context) {
        return getObject(context, KEY_TOURISTS_INFO, TouristsInfo.class);
    }

    public static BatchSettingVO getAppSetting(Context context) {
        return getObject(context, KEY_APP_SETTING, BatchSettingVO.class);
    }

    /**
     * Settings by GetSettingValuePresenter.SettingValues key.
     */
    public static Map<String, String> getValueSettings(Context context) {
        // Parsed from a JSON object into a map of strings; null when nothing is stored.
        return getObject(context, KEY_VALUE_SETTINGS, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    public static UserAddressVO getUserAppDefaultAddress(Context context) {
        return getObject(context, KEY_DEFAULT_ADDRESS, UserAddressVO.class);
    }

    /**
     * Makes the address the delivery address; pages learn of it through AddressPresenter.
     */
    public static void setUserAppDefaultAddress(Context context, UserAddressVO address) {
        putObject(context, KEY_DEFAULT_ADDRESS, address);
        // A second edit after the address: the version is read and raised by one, say 3 to 4, and
        // each page's next AddressPresenter call reports that once. Storing the same address again
        // still raises it.
        preferences(context).edit().putInt(KEY_ADDRESS_VERSION, getAddressVersion(context) + 1).apply();
    }

    public static int getAddressVersion(Context context) {
        // 0 until the first address change.
        return preferences(context).getInt(KEY_ADDRESS_VERSION, 0);
    }

    public static List<UserAddressVO> getUserUseableAddress(Context context) {
        // null when never stored or cleared, not an empty list.
        return getObject(context, KEY_USEABLE_ADDRESS, new TypeToken<List<UserAddressVO>>() {
        }.getType());
    }

    /**
     * null clears the list.
     */
    public static void setUserUseableAddress(Context context, List<UserAddressVO> addresses) {
        putObject(context, KEY_USEABLE_ADDRESS, addresses);
    }

    public static List<PurchaseColumnListVO> getPurchaseColumns() {
        // The explicit type argument tells getObject which T to return through the conditional;
        // null before init.
        return appContext == null ? null : SPStorage.<List<PurchaseColumnListVO>>getObject(appContext, KEY_PURCHASE_COLUMNS,
                new TypeToken<List<PurchaseColumnListVO>>() {
                }.getType());
    }

    public static void setPurchaseColumns(Context context, List<PurchaseColumnListVO> columns) {
        // Replaces the whole list; null clears it.
        putObject(context, KEY_PURCHASE_COLUMNS, columns);
    }
}
