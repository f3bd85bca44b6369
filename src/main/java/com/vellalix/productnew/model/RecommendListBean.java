/*
 * Serializable so it can travel in an Intent or Bundle; its public fields start as 0 and null.
 */
package com.vellalix.productnew.model;

import java.io.Serializable;

/**
 * The data of a recommendation request: for which screen, and the promotion, category or
 * column the recommendations go with.
 */
public class RecommendListBean implements Serializable {
    public int recommendTarget;
    public String recommendSourceId;
    public String specialAreaId;
}
