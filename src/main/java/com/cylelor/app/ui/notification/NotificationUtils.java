/*
 * Posts a system notification built from a NotificationInfo. Tapping it or swiping it away sends a
 * broadcast to NotificationReceiver, and that broadcast carries the caller's extras. Three static
 * atomic counters supply notification ids and the request codes for the two PendingIntents. Each
 * counter hands out values from 1 to 16777215 and then wraps back to 1. Because every call takes
 * fresh request codes, each notification gets its own PendingIntents. With FLAG_UPDATE_CURRENT,
 * that stops a later notification from overwriting the extras of one still on screen.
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

import com.cylelor.app.ui.notification.model.NotificationInfo;
import com.cylelor.app.ui.notification.receiver.NotificationReceiver;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationUtils {
    /**
     * Holds the next id that generateNotificationId returns; it starts at 1 and is shared by all
     * threads.
     */
    private static final AtomicInteger sNotificationId;
    /**
     * Holds the next request code for tap intents. It is kept separate from the delete counter, so
     * the tap and delete PendingIntents never collide.
     */
    private static final AtomicInteger sClickRequestCode;
    private static final AtomicInteger sDeleteRequestCode;

    static {
        sNotificationId = new AtomicInteger(1);
        sClickRequestCode = new AtomicInteger(1);
        sDeleteRequestCode = new AtomicInteger(1);
    }

    /**
     * notificationInfo must be non-null. bundle may be null, in which case both broadcasts carry
     * no extras. The id comes from notificationInfo, not from generateNotificationId, so the
     * caller must set it first.
     */
    public static void showNotification(Context context, NotificationInfo notificationInfo, Bundle bundle) {//显示通知
        final Intent clickIntent = new Intent("com.cylelor.app.notification.Click");
        clickIntent.setClass(context, NotificationReceiver.class);
        if (bundle != null) {
            clickIntent.putExtras(bundle);
        }
        // FLAG_ONE_SHOT lets this intent fire only once.
        final PendingIntent clickPenIn = PendingIntent.getBroadcast(context, NotificationUtils.generateClickRequestCode(), clickIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT); //创建 PendingIntent.
        final Intent deleteIntent = new Intent("com.cylelor.app.notification.Delete");
        deleteIntent.setClass(context, NotificationReceiver.class);
        if (bundle != null) {
            deleteIntent.putExtras(bundle);
        }
        final PendingIntent deletePenIn = PendingIntent.getBroadcast(context, NotificationUtils.generateDeleteRequestCode(), deleteIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        // Auto-cancel removes the notification when it is tapped. DEFAULT_ALL applies the system
        // sound, vibration and lights. The large icon is decoded from its resource id on every
        // call.
        final NotificationCompat.Builder compat = new NotificationCompat.Builder(context).setCategory("msg").setAutoCancel(true).setContentIntent(clickPenIn).setContentText(notificationInfo.getText()).setContentTitle(notificationInfo.getTitle()).setDefaults(NotificationCompat.DEFAULT_ALL).setDeleteIntent(deletePenIn).setGroup(context.getApplicationInfo().name).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), notificationInfo.getLargeIconResId())).setPriority(NotificationCompat.PRIORITY_DEFAULT).setSmallIcon(notificationInfo.getSmallIconResId()).setTicker(notificationInfo.getTicker());
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification notification = compat.build();//创建通知对象
        // An empty or null tag posts by id alone. Otherwise the tag and id pair is the key, so the
        // same id under different tags shows as separate notifications.
        if (TextUtils.isEmpty(notificationInfo.getTag())) {
            notificationManager.notify(notificationInfo.getNotificationId(), notification);
        } else {
            notificationManager.notify(notificationInfo.getTag(), notificationInfo.getNotificationId(), notification);
        }
    }

    //产生一个通知id
    public static int generateNotificationId() {
        // This compare-and-set loop retries whenever another thread changed the counter between
        // the read and the write. It returns the value from before the increment. For example, a
        // current value of 16777215 returns 16777215 and stores 1.
        int id;
        int newId;
        do {
            id = NotificationUtils.sNotificationId.get();//Returns the current value.
            newId = id + 1;
            if (newId > 16777215) {
                newId = 1;
            }
        } while (!NotificationUtils.sNotificationId.compareAndSet(id, newId));
        return id;
        /*
         * compareAndSet(expect, update) 如果当前值==expect值，则以原子方式将值设置为update值。
         * 成功返回true 。
         */
    }

    /**
     * Works the same way as generateNotificationId, but on the tap request-code counter.
     */
    private static int generateClickRequestCode() {
        int id;
        int newId;
        do {
            id = NotificationUtils.sClickRequestCode.get();
            newId = id + 1;
            if (newId > 16777215) {
                newId = 1;
            }
        } while (!NotificationUtils.sClickRequestCode.compareAndSet(id, newId));
        return id;
    }

    /**
     * Works the same way as generateNotificationId, but on the delete request-code counter.
     */
    private static int generateDeleteRequestCode() {
        int id;
        int newId;
        do {
            id = NotificationUtils.sDeleteRequestCode.get();
            newId = id + 1;
            if (newId > 16777215) {
                newId = 1;
            }
        } while (!NotificationUtils.sDeleteRequestCode.compareAndSet(id, newId));
        return id;
    }
}
