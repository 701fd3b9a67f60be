/*
 * Marker listener for expire-day notifications; it adds no methods to INotificationListener.
 */
package com.cylelor.utilities.level2.order;

import com.cylelor.utilities.level2.notification.INotificationListener;

public interface IExpeireDayListener extends INotificationListener {
}
