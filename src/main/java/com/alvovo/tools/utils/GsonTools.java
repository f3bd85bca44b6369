/*
 * Both fromJson overloads end in the Type one, so the class form gets the same empty-text and
 * parse-error handling.
 */
package com.alvovo.tools.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * One shared Gson. fromJson gives null for null or malformed text instead of throwing.
 */
public class GsonTools {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        // The cast picks the Type overload; without it this call would recurse into itself.
        return fromJson(json, (Type) cls);
    }

    public static <T> T fromJson(String json, Type type) {
        if (StringUtil.isNullOrEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
