/*
 * Mutable holder of the values NotificationHelper.show reads: the tag and id to post under, the
 * title and two texts, and two icon resource ids.
 */
package com.cylelor.app.ui.notification.bean;

public class NotificationData {

    private String tag;
    /**
     * Passed straight to NotificationManager.notify together with the tag; show never assigns it
     * from nextNotificationId.
     */
    private int notificationId;
    private CharSequence title;
    /**
     * Resource id handed to setSmallIcon.
     */
    private int smallIcon;
    private CharSequence contentText;
    private CharSequence subText;
    /**
     * Resource id that show decodes into a Bitmap with BitmapFactory.decodeResource.
     */
    private int largeIcon;

    public String getTag() {
        return tag;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setContentText(CharSequence contentText) {
        this.contentText = contentText;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public void setLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setSubText(CharSequence subText) {
        this.subText = subText;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getContentText() {
        return contentText;
    }

    public CharSequence getSubText() {
        return subText;
    }

    public int getLargeIcon() {
        return largeIcon;
    }
}
