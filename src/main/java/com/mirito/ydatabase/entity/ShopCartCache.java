/*
 * Holds the number and extra_number columns of one cart row as read from the table, unchanged
 * after construction.
 */
package com.mirito.ydatabase.entity;

/**
 * A local cart row. The count shown is the unit number plus the extra number.
 */
public class ShopCartCache {
    private final int number;
    private final int extraNumber;

    public ShopCartCache(int number, int extraNumber) {
        this.number = number;
        this.extraNumber = extraNumber;
    }

    public int getUnitNumber() {
        return number;
    }

    public int getExtraNumber() {
        return extraNumber;
    }
}
