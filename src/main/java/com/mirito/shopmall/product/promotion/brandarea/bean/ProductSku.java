/*
 * Carries one SKU of a promotion, nested in Promotion.productSkuList: its id, name, spec, price
 * unit, default image, regular and promotional prices and a sales count.
 */
package com.mirito.shopmall.product.promotion.brandarea.bean;

import java.io.Serializable;

public class ProductSku implements Serializable {

    public String priceUnit;
    public String productSpec;
    public String productSkuId;
    public double sellingPrice;
    /**
     * The sales count is kept as a double, like the two prices.
     */
    public double saleCount;
    public double promotionPrice;
    public String productName;// 商品名称
    public String defaultImgUrl; // 商品默认图片

    @Override
    public String toString() {
        // The debug text lists every field except defaultImgUrl.
        return "ProductSku{" +
                "priceUnit='" + priceUnit + '\'' +
                ", productSpec='" + productSpec + '\'' +
                ", productSkuId='" + productSkuId + '\'' +
                ", sellingPrice=" + sellingPrice +
                ", saleCount=" + saleCount +
                ", promotionPrice=" + promotionPrice +
                ", productName='" + productName + '\'' +
                '}';
    }
}
