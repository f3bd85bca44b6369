/*
 * Serializable, so the chosen city id can be passed in an Intent or a Bundle.
 */
package com.vellalix.commonbusiness.businessmodel;

import java.io.Serializable;

/**
 * The city a guest chose to browse.
 */
public class TouristsInfo implements Serializable {
    public String cityId;
}
