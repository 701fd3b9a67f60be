/*
 * Base for objects that a DutyManager tells when an Activity goes on or off duty. Each instance
 * takes the next id and registers on construction. The isRegistered flag makes repeated register
 * or deregister calls reach the manager only once, and finalize deregisters.
 */
package com.cylelor.common;

import android.app.Activity;
import android.util.Log;

/**
 * class DutyListener: listener for activity on duty update.
 */

public abstract class DutyListener {
	
	private static final String TAG = DutyListener.class.getSimpleName();
	private final int id;
	private final DutyManager manager;
	boolean isRegistered;

	public int getId() {
		return id;
	}

	/**
	 * Shared by all instances; each constructor takes the current value and then increments it, so
	 * ids start at 0.
	 */
	static int nCount = 0;

	protected DutyListener(DutyManager manager) {
		isRegistered = false;
		this.manager = manager;
		this.id = nCount++;
		// Runs before any subclass constructor body, so the manager holds the listener before
		// subclass fields are set.
		this.register();
	}
	
	public abstract void onDuty(Activity ac);
	public abstract void offDuty(Activity ac);

	@Override
	protected void finalize() {
		this.deregister();
		try {
			super.finalize();
		} catch (Throwable e) {
			Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
		}
	}

	protected void register() {

		if (!isRegistered) {
			manager.register(this);
			isRegistered = true;
		}

	}

	protected void deregister() {
		if (isRegistered) {
			manager.deregister(this);
			isRegistered = false;
		}
	}
	
	protected Activity getDuty() {
		return manager.getDuty();
	}
	
}
