/*
 * Plain fields of the answer envelope. RSBaseData adds a typed data field, and a success that was
 * never set reads false.
 */
package com.vellalix.common.rsbean.base;

import java.io.Serializable;

/**
 * Envelope of every answer. success false is a failure answer; desc then tells why.
 * serviceTime is the server clock, "yyyy-MM-dd HH:mm:ss".
 */
public class RSBase implements Serializable {
    public boolean success;
    public String desc;
    public String serviceTime;
}
