package com.cylelor.utilities.level2.notification;

/**
 * Parental interface for reusing Level2Broadcaster with different notification types.
 */
public interface AbstractNotificationType {
}
