/*
 * One rule line of a tag. getFullReduceDesc reads tagDesc from each entry in list order.
 */
package com.vellalix.common.rsbean;

import java.io.Serializable;

public class TagItemDetail implements Serializable {
    public String tagDesc;
}
