package com.vellalix.common.rsbean;

import com.vellalix.common.rsbean.base.RSBaseData;

/**
 * Promotion detail; data is null when the promotion is unknown.
 */
public class RSEventDetail extends RSBaseData<EventDetail> {
}
