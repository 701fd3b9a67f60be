package com.cylelor.utilities.level2.connection;

import com.cylelor.utilities.level2.notification.AbstractNotificationType;

/**
 * Broadcast by L2ConnectionManager, which re-enters PENDING on each register attempt.
 */
public enum ConnectionStatusType implements AbstractNotificationType {
    /**
     * Status of Connection.
     */
    CONNECTED,
    /**
     * Status of Connected processing.
     */
    PENDING,
    /**
     * Status of a failed or missing connection.
     */
    NOT_CONNECTED
}
