/*
 * Process-wide registry of live activities, created lazily on the first getInstance call. Each
 * activity is registered once and can be removed on its own, or finishAll finishes every
 * registered activity in registration order and then empties the list.
 */
package com.cylelor.app.activitystack;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private static ActivityStack instance = null;
    /**
     * Created lazily by the first non-null addActivity, so the other methods must treat null as an
     * empty list.
     */
    private List<Activity> activities;

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity != null) {
            if (activities == null) {
                activities = new ArrayList<Activity>();
            }
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    public void finishAll() {
        if (activities != null && !activities.isEmpty()) {
            for (Activity activity: activities) {
                activity.finish();
            }
            // Clearing after the finish() calls stops the list from still holding activities that
            // are already finishing.
            activities.clear();
        }
    }

    public void removeActivity(final Activity activity) {
        if (activity != null &&
                activities != null &&
                !activities.isEmpty() &&
                activities.contains(activity)) {
            activities.remove(activity);
        }
    }
}
