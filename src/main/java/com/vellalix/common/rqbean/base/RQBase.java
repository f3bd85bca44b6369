/*
 * Fills token, cityId and addressId once, at construction, from Util_V1_V2 and SPStorage. Stored
 * values that change later reach an existing request only through refreshAddressId, or by building
 * a new one. The subclasses all run this constructor first and then add their own fields.
 */
package com.vellalix.common.rqbean.base;

import android.content.Context;

import com.vellalix.common.rsbean.UserAddressVO;
import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.commonbusiness.common.tools.Util_V1_V2;
import com.vellalix.commonbusiness.businessmodel.TouristsInfo;

import java.io.Serializable;

/**
 * Fields every request carries: who asks and for which city and delivery address. The Context is
 * only read, never kept, so the body stays plain JSON.
 */
public class RQBase implements Serializable {
    public String token;
    public String cityId;
    public String addressId;

    public RQBase(Context context) {
        token = Util_V1_V2.getToken(context);
        UserDetailVO user = SPStorage.getUserDetail(context);
        TouristsInfo tourist = SPStorage.getTouristsInfo(context);
        // A stored user's city wins. Without a user the tourist's city is used, and with neither,
        // cityId is null.
        cityId = user != null ? user.cityId : tourist != null ? tourist.cityId : null;
        // This runs inside the constructor, so an override in a subclass would execute before that
        // subclass's own fields are assigned.
        refreshAddressId(context);
    }

    /**
     * Takes the current default delivery address again, after the user switched it.
     */
    public void refreshAddressId(Context context) {
        UserAddressVO address = SPStorage.getUserAppDefaultAddress(context);
        // A missing default address sets addressId to null rather than keeping the previous id.
        addressId = address == null ? null : address.addressId;
    }
}
