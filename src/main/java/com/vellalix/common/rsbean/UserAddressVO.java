/*
 * A serializable address whose two getters build display text, turning each null part into empty
 * text.
 */
package com.vellalix.common.rsbean;

import com.alvovo.tools.utils.StringUtil;

import java.io.Serializable;

public class UserAddressVO implements Serializable {
    public String addressId;
    public String cityId;
    public String province;
    public String city;
    public String county;
    public String detailAddress;
    public String contactName;
    public int state;

    public String getProductAddress() {
        return StringUtil.nullToEmpty(detailAddress);
    }

    public String getProductDetailAddressStr() {
        // Joins the parts with no separator. Province "A", a null city, county "C" and detail "D"
        // give "ACD".
        return StringUtil.nullToEmpty(province) + StringUtil.nullToEmpty(city) + StringUtil.nullToEmpty(county) + getProductAddress();
    }
}
