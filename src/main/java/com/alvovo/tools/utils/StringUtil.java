/*
 * Small null-tolerant string helpers and the fixed currency symbol.
 */
package com.alvovo.tools.utils;

/**
 * String checks and the currency symbol used across the app's screens.
 */
public class StringUtil {

    public static boolean isNullOrEmpty(String text) {
        // Only null and length 0 count as empty; a string of spaces is not empty.
        return text == null || text.length() == 0;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * Trims the text and turns a null into "", so it can be appended to a display line.
     */
    public static String formatText(String text) {
        // Leading and trailing whitespace is removed: "  12 " gives "12".
        return text == null ? "" : text.trim();
    }

    public static String getCurrencySymbol() {
        return "¥";
    }
}
