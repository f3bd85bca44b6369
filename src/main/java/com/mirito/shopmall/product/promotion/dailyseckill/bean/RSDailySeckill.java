/*
 * Response with the flash-sale time slots, the product SKUs of one page, and total item and page
 * counts for paging.
 */
package com.mirito.shopmall.product.promotion.dailyseckill.bean;

import com.vellalix.common.rsbean.ProductSkuVO;

import java.io.Serializable;
import java.util.List;

public class RSDailySeckill implements Serializable{
    public List<DailySeckillVO> hourlyPromotions;
    public List<ProductSkuVO> productSkus;

    public int totalCount;
    public int totalPages;
}
