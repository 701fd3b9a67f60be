/*
 * Posts a notification built from a NotificationData; tapping or dismissing it broadcasts to
 * NotificationReceiver with the caller's extras. Three independent counters hand out ids: a public
 * one for notification ids, and two private ones for the request codes of the click and delete
 * PendingIntents. Each counter cycles through 1 to 0xFFFFFF using a compare-and-set loop, so
 * concurrent callers get distinct values within a cycle without locking.
 */
package com.cylelor.app.ui.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.cylelor.app.ui.notification.bean.NotificationData;
import com.cylelor.app.ui.notification.receiver.NotificationReceiver;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationHelper {

    private static final AtomicInteger notificationIdCounter = new AtomicInteger(0x00000001);

    private static final AtomicInteger clickRequestCounter = new AtomicInteger(0x00000001);
    private static final AtomicInteger deleteRequestCounter = new AtomicInteger(0x00000001);

    /**
     * Returns the current value and stores the next one; if another thread changes the counter
     * between get and compareAndSet, the loop retries. At 0xFFFFFF it returns 0xFFFFFF and stores
     * 1, so 0 is never returned.
     */
    public static int nextNotificationId() {
        for (; ; ) {
            int current = notificationIdCounter.get();
            int next = current + 1;
            if (next > 0x00ffffff)
                next = 1;
            if (notificationIdCounter.compareAndSet(current, next))
                return current;
        }
    }

    /**
     * data must be non-null, while a null intentExtra leaves both intents without extras. The
     * notification id and tag come from data, not from nextNotificationId.
     */
    public static void show(Context context, NotificationData data, Bundle intentExtra) {

        Intent clickIntent = new Intent("com.cylelor.app.notification.Click");
        clickIntent.setClass(context, NotificationReceiver.class);
        if (intentExtra != null) {
            clickIntent.putExtras(intentExtra);
        }
        // A fresh request code per call keeps each PendingIntent distinct. Without it, intents
        // with the same action and component would share one PendingIntent, and
        // FLAG_UPDATE_CURRENT would overwrite the extras of earlier notifications.
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(
                context,
                nextClickRequestCode(),
                clickIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT
        );

        Intent deleteIntent = new Intent("com.cylelor.app.notification.Delete");
        deleteIntent.setClass(context, NotificationReceiver.class);
        if (intentExtra != null) {
            deleteIntent.putExtras(intentExtra);
        }
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(
                context,
                nextDeleteRequestCode(),
                deleteIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setCategory("msg")
                .setAutoCancel(true)
                .setContentIntent(clickPendingIntent)
                .setContentText(data.getContentText())
                .setContentTitle(data.getTitle())
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setDeleteIntent(deletePendingIntent)
                .setTicker(context.getApplicationInfo().name)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), data.getLargeIcon()))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setSmallIcon(data.getSmallIcon())
                .setSubText(data.getSubText());

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = builder.build();

        // A null or empty tag posts under the id alone. Otherwise tag and id together identify the
        // notification, so one id under different tags gives separate notifications.
        if (TextUtils.isEmpty(data.getTag())) {
            notificationManager.notify(data.getNotificationId(), notification);
        } else {
            notificationManager.notify(data.getTag(), data.getNotificationId(), notification);
        }
    }

    /**
     * Same cycling scheme as nextNotificationId, applied to click request codes.
     */
    private static int nextClickRequestCode() {
        for (; ; ) {
            int current = clickRequestCounter.get();
            int next = current + 1;
            if (next > 0x00ffffff)
                next = 1;
            if (clickRequestCounter.compareAndSet(current, next))
                return current;
        }
    }

    /**
     * Same cycling scheme again, applied to delete request codes.
     */
    private static int nextDeleteRequestCode() {
        for (; ; ) {
            int current = deleteRequestCounter.get();
            int next = current + 1;
            if (next > 0x00ffffff)
                next = 1;
            if (deleteRequestCounter.compareAndSet(current, next))
                return current;
        }
    }
}
