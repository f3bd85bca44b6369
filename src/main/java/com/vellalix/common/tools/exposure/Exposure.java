/*
 * Immutable record of one product exposure; YJPExposurePage reads sku, index, isRecommend and
 * sourceId from it when reporting.
 */
package com.vellalix.common.tools.exposure;

import com.vellalix.common.rsbean.ProductSkuVO;

/**
 * One product seen on screen, with the promotion it was shown under.
 */
public class Exposure {
    /**
     * Sent as Index; the caller chooses it, so it need not equal the list position.
     */
    public final int index;
    public final boolean isRecommend;
    /**
     * A null sku makes YJPExposurePage skip this exposure.
     */
    public final ProductSkuVO sku;
    public final String sourceId;
    public final String sourceName;
    public final String sourceTime;
    public final String extra;

    public Exposure(int index, boolean isRecommend, ProductSkuVO sku) {
        // Leaves the source fields and extra null.
        this(index, isRecommend, sku, null, null, null, null);
    }

    public Exposure(int index, boolean isRecommend, ProductSkuVO sku, String sourceId, String sourceName, String sourceTime, String extra) {
        this.index = index;
        this.isRecommend = isRecommend;
        this.sku = sku;
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.sourceTime = sourceTime;
        this.extra = extra;
    }
}
