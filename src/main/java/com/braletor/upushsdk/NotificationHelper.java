/*
 * Posts a status-bar notification whose tap fires the given Intent as a broadcast. A static
 * counter supplies both the PendingIntent request code and the notification id, so each call adds
 * its own entry with its own PendingIntent instead of replacing the previous one.
 */
package com.braletor.upushsdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

/**
 * 通知消息推送
 *
 */
public class NotificationHelper {
    private static int notificationId = 0;

    /**
     * 在系统状态栏显示推送通知，点击时发送广播
     */
    public static void show(Context context, String title, String message,
                            Intent intent, int icon) {
        // 选择系统状态栏Service
        NotificationManager notificationManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE);
        // 状态栏提示为：推送消息
        CharSequence tickerText = title + " " + message;
        long when = System.currentTimeMillis();
        // 点击通知时发送的广播
        PendingIntent pi = PendingIntent.getBroadcast(context, notificationId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true).setContentTitle(title)
                .setContentIntent(pi).setContentText(message).setTicker(tickerText).setWhen(when);
        // A positive resource id is used as the small icon; zero or a negative value falls back to
        // the application's own icon.
        if (icon > 0) {
            builder.setSmallIcon(icon);
        } else {
            builder.setSmallIcon(context.getApplicationInfo().icon);
        }
        Notification notification = builder.build();
        // Set on the built Notification, so the system default sound plays when it is posted.
        notification.defaults = Notification.DEFAULT_SOUND;
        // 将通知展示到系统状态栏
        notificationManager.notify(notificationId, notification);
        notificationId++;
    }
}
