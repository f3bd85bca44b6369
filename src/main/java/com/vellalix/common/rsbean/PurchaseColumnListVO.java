/*
 * A serializable column record plus a static lookup over the columns that SPStorage holds.
 */
package com.vellalix.common.rsbean;

import com.vellalix.common.tools.SPStorage;

import java.io.Serializable;
import java.util.List;

/**
 * A purchase column (分会场) of the user's city, with its coupon text and minimum order amount.
 */
public class PurchaseColumnListVO implements Serializable {
    public String columnId;
    public String columnName;
    public String discountDesc;
    public double minBuyAmount;

    /**
     * Looks the column up in the list last loaded by PurchaseColumnListPresenter; null if absent.
     */
    public static PurchaseColumnListVO getItem(String columnId) {
        // Reads SPStorage on every call, with no cache here. A null list or a null id gives null.
        List<PurchaseColumnListVO> columns = SPStorage.getPurchaseColumns();
        if (columns != null && columnId != null) {
            for (PurchaseColumnListVO column : columns) {
                // Compares with columnId.equals, so a stored column with a null id never matches,
                // and the first of any duplicate ids wins.
                if (columnId.equals(column.columnId)) {
                    return column;
                }
            }
        }
        return null;
    }
}
