package com.cylelor.utilities.level2.notification;

/**
 * A listener can be added to <code>Level2BroadCaster</code> to respond to notification.
 */
public interface INotificationListener<T extends AbstractNotificationType> {
    /**
     * This method will be invoked when a change of state is notified in Broadcaster.
     * @param connectionStatusType The new state of Broadcaster.
     */
    void Level2Notification(T connectionStatusType);

    /**
     * This method decides whether Broadcaster after notifying will show the notification message.
     * @param message The message of state.
     * @return Whether the message is displayed.
     */
    boolean showMessage(String message);
}
