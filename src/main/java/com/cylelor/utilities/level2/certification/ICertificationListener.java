package com.cylelor.utilities.level2.certification;

import com.cylelor.utilities.level2.notification.INotificationListener;

/**
 * Interface for Certification Listener
 */
public interface ICertificationListener extends INotificationListener<CertificationStatusType> {
}
