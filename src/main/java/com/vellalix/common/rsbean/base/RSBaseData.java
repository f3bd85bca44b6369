/*
 * A generic envelope whose data field gets its type from each response subclass, such as
 * RSAddress.
 */
package com.vellalix.common.rsbean.base;

public class RSBaseData<T> extends RSBase {
    public T data;
}
