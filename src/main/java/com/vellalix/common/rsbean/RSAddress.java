/*
 * A response whose data is a list of UserAddressVO, typed through RSBaseData.
 */
package com.vellalix.common.rsbean;

import com.vellalix.common.rsbean.base.RSBaseData;

import java.util.List;

public class RSAddress extends RSBaseData<List<UserAddressVO>> {
}
