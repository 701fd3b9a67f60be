/*
 * Base for objects that are told when an activity goes on or off duty. The constructor registers
 * each instance with the given DutyManager, and attach and detach toggle that registration, so
 * repeated calls change nothing. getActivity reads the manager's current activity.
 */
package com.cylelor.common;

import android.app.Activity;
import android.util.Log;

public abstract class ActivityDutyListener {

	final private DutyManager dutyManager;
	final private int id;
	private static final String TAG = ActivityDutyListener.class.getSimpleName();

	/**
	 * Shared counter: each new instance takes its value as its id, so ids run 0, 1, 2 in creation
	 * order.
	 */
	static int instanceCount = 0;
	boolean attached = false;

	protected ActivityDutyListener(DutyManager duty) {
		dutyManager = duty;
		id = instanceCount++;
		attach();
	}

	protected void attach() {
		if (!attached) {
			dutyManager.registerListener(this);
			attached = true;
		}
	}

	public abstract void onDutyStart(Activity activity);

	protected void detach() {
		if (attached) {
			dutyManager.unregisterListener(this);
			attached = false;
		}
	}

	public abstract void onDutyEnd(Activity activity);

	protected Activity getActivity() {
		return dutyManager.getCurrentActivity();
	}

	public int getId() {
		return id;
	}

	@Override
	protected void finalize() {
		detach();
		try {
			super.finalize();
		} catch (Throwable throwable) {
			Log.e(TAG, throwable.getMessage() == null ? "" : throwable.getMessage(), throwable);
		}
	}
}
