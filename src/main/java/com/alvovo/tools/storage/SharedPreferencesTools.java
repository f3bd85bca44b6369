/*
 * Reads and writes string entries in one private preferences file named by NAME, opened through
 * the application context so no activity is kept. Every getInstance builds a new wrapper, but all
 * of them work on the same file.
 */
package com.alvovo.tools.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * A string key/value store on the app's shared preferences.
 */
public class SharedPreferencesTools {

    private static final String NAME = "alvovo_tools";
    private final SharedPreferences preferences;

    private SharedPreferencesTools(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesTools getInstance(Context context) {
        return new SharedPreferencesTools(context);
    }

    /**
     * Puts every entry and commits at once.
     */
    public void putAll(Map<String, String> values) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // commit() writes synchronously on the calling thread; a null value makes putString drop
        // that key instead of storing it.
        editor.commit();
    }

    /**
     * Every stored entry; values that are not strings are left out.
     */
    public Map getAll() {
        // A new map, so changes made to it are not written back to the preferences.
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                values.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return values;
    }
}
