/*
 * Posts app notifications through the system notification service, using a lazily created
 * singleton that holds the context passed to init; init must run before cancelAll or
 * showNotification, since both read that context. Each notification gets a fresh id from a shared
 * counter. It also gets two one-shot broadcasts, ACTION_CLICK and ACTION_DELETE, limited to this
 * app's package and carrying the caller's extras for a receiver to handle.
 */
package com.cylelor.app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationManager {

    private final static String TAG = NotificationManager.class.getSimpleName();

    public static final String ACTION_CLICK = "com.cylelor.app.notification.Click";
    public static final String ACTION_DELETE = "com.cylelor.app.notification.Delete";

    private static final String NOTIFICATION_TAG = "com.cylelor.app.im.Notification";
    private static final int REQUEST_CODE_CLICK_PENDING_INTENT = 212;
    private static final int REQUEST_CODE_DELETE_PENDING_INTENT = 213;

    /**
     * Holds the next id to hand out; it starts at 1 and is shared by every caller on every thread.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    private Context context;

    private NotificationManager() {

    }

    public static NotificationManager getInstance() {
        if (instance == null) {
            instance = new NotificationManager();
        }
        return instance;
    }

    private static NotificationManager instance;

    public void init(Context context) {
        this.context = context;
    }

    public void cancelAll() {
        android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(
                Context
                        .NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    /**
     * Builds and posts one notification under NOTIFICATION_TAG. Each call takes a new id, so
     * successive calls add notifications instead of replacing earlier ones.
     */
    public void showNotification(int icon, CharSequence ticker, int iconLarge, CharSequence title, CharSequence text, Bundle extras) {

        int notificationId = generateNotificationId();
        Intent clickIntent = new Intent(ACTION_CLICK);
        clickIntent.setPackage(context.getPackageName());
        if (extras != null) {
            clickIntent.putExtras(extras);
        }
        // The request code is the notification id, so each notification has its own click
        // PendingIntent with its own extras, and FLAG_ONE_SHOT lets it fire once.
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context,
                notificationId,
                clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

        // Uses the same request code as the click intent, but its different action makes this a
        // separate PendingIntent rather than one that overwrites the click intent.
        Intent deleteIntent = new Intent(ACTION_DELETE);
        deleteIntent.setPackage(context.getPackageName());
        if (extras != null) {
            deleteIntent.putExtras(extras);
        }
        //此intent的主要作用是在不点击消息，直接清空消息的时候接收该广播
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context,
                notificationId,
                deleteIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

        // Auto-cancel removes the notification when it is tapped, and DEFAULT_ALL uses the
        // system's default sound, vibration and lights. The large icon is decoded from the
        // iconLarge resource on every call.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconLarge))
                .setAutoCancel(true)
                .setContentIntent(clickPendingIntent)
                .setDeleteIntent(deletePendingIntent)
                .setDefaults(Notification.DEFAULT_ALL);

        android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context
                        .NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        Log.d(TAG,Build.BRAND+"--"+Build.MODEL);

        manager.notify(NOTIFICATION_TAG, notificationId, notification);
    }

    /**
     * Returns the current counter value and advances it with compareAndSet, retrying if another
     * thread moved it first, so concurrent callers get distinct ids. Ids run from 1 to 0x00FFFFFF:
     * when the counter holds 0x00FFFFFF, that value is returned and the counter resets to 1, so 0
     * is never issued.
     */
    public static int generateNotificationId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }


    private enum Brand {
        Xiaomi,
        Huawei,
        Letv
    }
}
