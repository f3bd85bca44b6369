/*
 * Extends RSBase directly and declares its own ArrayList data field, beside totalCount and
 * totalPages, rather than using RSBaseData.
 */
package com.vellalix.common.rsbean;

import com.vellalix.common.rsbean.base.RSBase;

import java.util.ArrayList;

/**
 * One page of skus with the totals of the whole list.
 */
public class RSQueryProductList extends RSBase {
    public ArrayList<ProductSkuVO> data;
    public int totalCount;
    public int totalPages;
}
