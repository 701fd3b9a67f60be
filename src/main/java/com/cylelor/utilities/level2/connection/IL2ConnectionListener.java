/*
 * Marker listener type for connection-state notifications; it adds no methods.
 */
package com.cylelor.utilities.level2.connection;

import com.cylelor.utilities.level2.notification.INotificationListener;

public interface IL2ConnectionListener extends INotificationListener {
}
