/*
 * Holds the tags and watermark text from a sku detail answer. getFullReduceTagItemVO picks the tag
 * of type 全场满减, and getFullReduceDesc turns that tag's details into one line. The two are meant to
 * be called in that order. A null from the first passes through the second as null.
 */
package com.vellalix.common.rsbean;

import com.vellalix.common.tools.ApiConstants;

import java.io.Serializable;
import java.util.List;

/**
 * Sku detail with the tags that decide its image watermarks.
 */
public class ProductSkuRO implements Serializable {
    public List<ProductTagItemVO> productTags;
    public String promotionWaterMark;

    public ProductTagItemVO getFullReduceTagItemVO() {
        if (productTags != null) {
            // Returns the first matching tag and ignores any later tag of the same type. A null
            // list or no match gives null.
            for (ProductTagItemVO tag : productTags) {
                if (tag.tagType == ApiConstants.ProductTagType.全场满减.tagType) {
                    return tag;
                }
            }
        }
        return null;
    }

    /**
     * The full-reduce rules of the tag joined with ";", or null without a tag.
     */
    public String getFullReduceDesc(ProductTagItemVO tag) {
        if (tag == null || tag.tagItemDetails == null) {
            return null;
        }
        StringBuilder desc = new StringBuilder();
        for (TagItemDetail detail : tag.tagItemDetails) {
            // A separator goes before every entry except the first, so details "A" and "B" give
            // "A;B". An empty detail list gives the empty string, not null.
            if (desc.length() > 0) {
                desc.append(';');
            }
            desc.append(detail.tagDesc);
        }
        return desc.toString();
    }

    public String getPromotionWaterMark() {
        return promotionWaterMark;
    }
}
