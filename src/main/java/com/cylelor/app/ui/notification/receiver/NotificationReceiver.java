package com.cylelor.app.ui.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Dispatches on the two actions that NotificationHelper.show uses and ignores any other.
 * Subclasses override the empty hooks.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.cylelor.app.notification.Click".equals(intent.getAction()))
            onClick(context, intent);
        else if ("com.cylelor.app.notification.Delete".equals(intent.getAction()))
            onDelete(context, intent);
    }

    /**
     * The intent carries the extras that were given to NotificationHelper.show.
     */
    protected void onClick(Context context, Intent intent) {

    }

    protected void onDelete(Context context, Intent intent) {

    }
}
