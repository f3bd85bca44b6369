/*
 * Plain serializable fields with no logic. EventDetail extends this class, so every field here is
 * also present on a promotion detail.
 */
package com.vellalix.common.rsbean;

import java.io.Serializable;

/**
 * The part of a promotion that decides its sale state; dates are "yyyy-MM-dd HH:mm:ss".
 */
public class TimelimitPromotionRO implements Serializable {
    public int promotionType;
    public String name;
    public int state;
    public boolean showCountdownTime;
    public String beginDate;
    public String endDate;
    public boolean enjoyUserLevelDiscount;
}
