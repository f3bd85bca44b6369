/*
 * Formats prices for display. format rounds half up to a decimal limit and drops trailing zeros,
 * and DisplayPrice.parse splits that text at the point and appends the unit.
 */
package com.lantarix.util;

import com.vellalix.common.rsbean.ProductPrice;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Price formatting shared by the product lists.
 */
public class Tools {

    /**
     * At most two decimals, without trailing zeros: 59.90 gives "59.9" and 12.00 gives "12".
     */
    public static String formatDouble(double value) {
        return format(value, 2);
    }

    private static String format(double value, int maxDecimals) {
        // valueOf starts from the double's shortest decimal text, so 1.005 rounds to 1.01 rather
        // than to the 1.00 its binary value would give; 100.0 strips to 1E+2, which toPlainString
        // prints as "100".
        BigDecimal decimal = BigDecimal.valueOf(value).setScale(maxDecimals, RoundingMode.HALF_UP).stripTrailingZeros();
        // Zero is printed as "0" directly, whatever scale stripping leaves behind.
        return decimal.signum() == 0 ? "0" : decimal.toPlainString();
    }

    /**
     * A price split for display: the integer part, and the fraction with the unit, which the
     * lists show smaller. 12.5 per 箱 gives "12" and ".5 元/箱".
     */
    public static class DisplayPrice {
        public String priceIntStr = "";
        public String priceLastStr = "";
        /**
         * Starts true, so a display that parse did not fill stays hidden.
         */
        private boolean gone = true;

        /**
         * maxDecimals bounds the digits kept after the point. A missing or non-positive price
         * gives a price that isGone().
         */
        public static DisplayPrice parse(ProductPrice productPrice, int maxDecimals) {
            DisplayPrice display = new DisplayPrice();
            if (productPrice == null || productPrice.price <= 0) {
                return display;
            }
            String text = format(productPrice.price, maxDecimals);
            int point = text.indexOf('.');
            display.priceIntStr = point == -1 ? text : text.substring(0, point);
            // The unit follows a space and 元/, and is empty when null: 12 with no point gives "12"
            // and " 元/箱".
            display.priceLastStr = (point == -1 ? "" : text.substring(point)) + " 元/" + (productPrice.unit == null ? "" : productPrice.unit);
            display.gone = false;
            return display;
        }

        public boolean isGone() {
            return gone;
        }
    }
}
