/*
 * Process-wide singleton list of activities that can all be finished at once. finishAll calls
 * finish on every registered activity. Both finishAll and clear drop the list and the instance, so
 * the next getInstance starts with a new, empty list.
 */
package com.cylelor.app.xf.shop.session;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
	private static ActivityStack instance;
	private static List<Activity> activities;
	
	private ActivityStack() {
		if (activities == null) {
			activities = new ArrayList<>();
		}
		activities.clear();
	}
	
	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}
	
	public void addActivity(Activity activity) {
		activities.add(activity);
	}
	
	public void finishAll() {
		if (activities != null) {
			for (Activity activity : activities) {
				activity.finish();
			}

		}
		activities = null;
		instance = null;
	}
	
	public void clear() {
		if (activities != null) {
			activities.clear();
		}
		activities = null;
		instance = null;
	}

}
