/*
 * A serializable user record. getAuditRejectionReason turns a null reason into empty text, while
 * getCityId returns null unchanged.
 */
package com.vellalix.common.rsbean;

import java.io.Serializable;

public class UserDetailVO implements Serializable {
    public String userName;
    public String cityId;
    public String auditRejectionReason;

    public String getCityId() {
        return cityId;
    }

    public String getAuditRejectionReason() {
        return auditRejectionReason == null ? "" : auditRejectionReason;
    }
}
