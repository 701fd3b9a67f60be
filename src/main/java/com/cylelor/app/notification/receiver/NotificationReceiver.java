/*
 * Routes notification broadcasts by action: ACTION_CLICK goes to handleClickNotification,
 * ACTION_DELETE goes to handleDeleteNotification, and any other action is ignored. Both hooks do
 * nothing here, so any handling comes from a subclass that overrides them.
 */
package com.cylelor.app.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cylelor.app.notification.NotificationManager;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (NotificationManager.ACTION_CLICK.equals(intent.getAction())) {
            handleClickNotification(context, intent);
        } else if (NotificationManager.ACTION_DELETE.equals(intent.getAction())) {
            handleDeleteNotification(context, intent);
        }
    }

    protected void handleClickNotification(Context context, Intent intent) {

    }

    protected void handleDeleteNotification(Context context, Intent intent) {

    }
}
