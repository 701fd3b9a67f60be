/*
 * Certification states broadcast to listeners; SUCCESS is the only one that enables Level2
 * widgets.
 */
package com.cylelor.utilities.level2.certification;

import com.cylelor.utilities.level2.notification.AbstractNotificationType;

public enum CertificationStatusType implements AbstractNotificationType {

    UNREGISTERED,
    ILLEGAL,
    EXPIRED,
    KICKOFF,
    UNKNOWN,
    LOGOUT,
    SUCCESS,
    PENDING,
    REGISTERED,

}
