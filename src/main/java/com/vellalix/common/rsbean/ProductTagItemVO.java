/*
 * A serializable tag: a type code compared against ApiConstants.ProductTagType, display texts, a
 * usable flag, and the detail lines that ProductSkuRO joins into one description.
 */
package com.vellalix.common.rsbean;

import com.vellalix.common.tools.ApiConstants;

import java.io.Serializable;
import java.util.List;

public class ProductTagItemVO implements Serializable {
    public int tagType;
    public String tagName;
    public String tagDetail;
    public boolean useable;
    public List<TagItemDetail> tagItemDetails;

    /**
     * A tag that promises returns, such as seven days without reason.
     */
    public boolean isReturnTagType() {
        return tagType == ApiConstants.ProductTagType.七天退货.tagType;
    }
}
