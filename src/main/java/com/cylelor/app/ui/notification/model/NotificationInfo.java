/*
 * Holds the content and identity of one notification, which NotificationUtils.showNotification
 * reads when it builds and posts it.
 */
package com.cylelor.app.ui.notification.model;

public class NotificationInfo {
    /**
     * This is a drawable resource id passed straight to the builder as the status-bar icon.
     */
    private int smallIconResId;
    /**
     * This resource id is decoded into a Bitmap each time the notification is shown.
     */
    private int largeIconResId;
    private CharSequence title;
    private CharSequence text;//正文
    private CharSequence ticker;//文字提示（滚动在状态栏）
    /**
     * Posting again with the same id, and the same tag if any, replaces the notification already
     * shown.
     */
    private int notificationId;//通知的id
    /**
     * An empty or null tag makes NotificationUtils post by id alone.
     */
    private String tag;//通知的tag

    public String getTag() {
        return tag;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getSmallIconResId() {
        return smallIconResId;
    }

    public void setSmallIconResId(int smallIconResId) {
        this.smallIconResId = smallIconResId;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public CharSequence getTicker() {
        return ticker;
    }

    public void setTicker(CharSequence ticker) {
        this.ticker = ticker;
    }

    public int getLargeIconResId() {
        return largeIconResId;
    }

    public void setLargeIconResId(int largeIconResId) {
        this.largeIconResId = largeIconResId;
    }
}
