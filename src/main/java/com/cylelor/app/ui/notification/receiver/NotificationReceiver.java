package com.cylelor.app.ui.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cylelor.app.xf.push.PushRouter;
import com.cylelor.app.xf.push.model.Params;

/**
 * Dispatches on the two actions that NotificationHelper.show uses and ignores any other. A click
 * opens the page of the push's params; subclasses may override the hooks.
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
     * The intent carries the extras that were given to NotificationHelper.show: PushRouter's
     * "params" of a push.
     */
    protected void onClick(Context context, Intent intent) {
        PushRouter.route(context, (Params) intent.getParcelableExtra("params"));
    }

    protected void onDelete(Context context, Intent intent) {

    }
}
