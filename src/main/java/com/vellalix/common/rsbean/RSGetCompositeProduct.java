/*
 * A response typed to carry one CompositeProductRO. A null data can be guarded with
 * CompositeProductRO.parse.
 */
package com.vellalix.common.rsbean;

import com.vellalix.common.rsbean.base.RSBaseData;

public class RSGetCompositeProduct extends RSBaseData<CompositeProductRO> {
}
