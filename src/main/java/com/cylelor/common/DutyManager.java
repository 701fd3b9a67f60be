/*
 * Tracks which activity is currently on duty and passes start and end events to registered
 * ActivityDutyListener objects. Events arrive either through direct dutyStart and dutyEnd calls or
 * as local broadcasts: the action picks the method and the "activity" extra carries the activity.
 * init must run before getInstance returns anything but null. Each init call replaces the
 * singleton and registers a new receiver. Listeners are keyed by their id, so registering the same
 * listener twice keeps one entry.
 */
package com.cylelor.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.wellebex.winner.application.base.WinnerApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DutyManager {
    private static final String TAG = DutyManager.class.getSimpleName();

    /**
     * Set only by init and null until then.
     */
    private static DutyManager instance = null;
    private final WinnerApplication app;

    /**
     * Holds the activity between dutyStart and dutyEnd, and listeners read it through
     * getActivity().
     */
    private Activity currentActivity = null;
    private final ConcurrentHashMap<Integer, ActivityDutyListener> listeners;
    private BroadcastReceiver dutyReceiver;
    private LocalBroadcastManager localBroadcastManager;

    private DutyManager(WinnerApplication app) {
        this.app = app;
        listeners = new ConcurrentHashMap<>();
        localBroadcastManager = LocalBroadcastManager.getInstance(this.app);

        // Actions other than the two in the filter pass through the switch untouched. A
        // ClassCastException from reading the extra is logged, and that event is dropped.
        dutyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    Activity activity;
                    switch(intent.getAction()) {
                        case "ACTION_ON_DUTY":
                            activity = (Activity) intent.getSerializableExtra("activity");
                            dutyStart(activity);
                            break;
                        case "ACTION_OFF_DUTY":
                            activity = (Activity) intent.getSerializableExtra("activity");
                            dutyEnd(activity);
                            break;
                    }
                } catch (ClassCastException e) {
                    Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_OFF_DUTY");
        filter.addAction("ACTION_ON_DUTY");
        localBroadcastManager.registerReceiver(dutyReceiver, filter);
    }

    public static DutyManager getInstance() {
        return instance;
    }

    public static DutyManager init(WinnerApplication app) {
        instance = new DutyManager(app);
        return instance;
    }

    /**
     * An activity left over from an earlier start is logged and cleared first. Listeners are
     * notified before currentActivity is set, so inside onDutyStart getActivity() still returns
     * null and listeners must use the parameter.
     */
    public void dutyStart(Activity activity) {
        if (currentActivity != null) {
            Log.w("WARNING", "On DutyManager.dutyStart: Previous on duty activity did not cleared: " + currentActivity.toString());
            currentActivity = null;
        }
        // Register and unregister calls from other threads wait here until every listener has been
        // notified.
        synchronized (listeners) {
            for (Map.Entry<Integer, ActivityDutyListener> entry : listeners.entrySet()) {
                ActivityDutyListener listener = entry.getValue();
                listener.onDutyStart(activity);
            }
        }
        currentActivity = activity;
    }

    public void registerListener(ActivityDutyListener listener) {
        synchronized (listeners) {
            listeners.put(listener.getId(), listener);
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * A mismatch between the passed activity and currentActivity is only logged. Listeners still
     * get onDutyEnd with the passed activity, and currentActivity is cleared either way. Listeners
     * run before that clear, so inside onDutyEnd getActivity() still returns the old activity.
     */
    public void dutyEnd(Activity activity) {
        if (currentActivity == activity)
            Log.v("INFO", "Activity Duty off from" + currentActivity);
        else
            Log.e("ERROR", "On WinnerApplication.dutyEnd: Current on duty Activity: " + currentActivity + " is not the one: " + activity);
        synchronized (listeners) {
            for (Map.Entry<Integer, ActivityDutyListener> entry : listeners.entrySet()) {
                ActivityDutyListener listener = entry.getValue();
                listener.onDutyEnd(activity);
            }
        }
        currentActivity = null;
    }

    public void unregisterListener(ActivityDutyListener listener) {
        synchronized (listeners) {
            // Removes by id, and does nothing if the id is not present.
            listeners.remove(listener.getId());
        }
    }

    @Override
    protected void finalize() {
        localBroadcastManager.unregisterReceiver(dutyReceiver);
        try {
            super.finalize();
        } catch (Throwable throwable) {
            Log.e(TAG, throwable.getMessage() == null ? "" : throwable.getMessage(), throwable);
        }

    }

}
