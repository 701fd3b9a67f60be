/*
 * Abstract tab page that is shown inside a tab pager and moves between active and inactive states.
 * show() retries shouldInit() until it returns true, then activate() marks the page active, gives
 * focus back to the view remembered at the last deactivate() and registers any connection-status
 * receiver with ConnectionTracker.TRADE. deactivate() undoes this: it dismisses the keyboard,
 * remembers focus, hides the status view and unregisters the receiver. The page shares a Bundle
 * with its adapter and forwards data to its TabPageController through sendData().
 */
package com.wellebex.winner.views.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.common.macs.ConnectionStatusReceiver;
import com.cylelor.common.macs.ConnectionTracker;
import com.cylelor.common.macs.StatusView;
import com.wellebex.winner.application.items.MySoftKeyBoard;

public abstract class BaseTabPage extends LinearLayout {

	private boolean initialized = false;
	private TabPageController controller;
	private boolean active = false;
	private Bundle bundle;
	protected MySoftKeyBoard keyBoard;
	private StatusView listener = null;
	private ConnectionStatusReceiver callback = null;
	private View focusView;

	public boolean isActive() {
		return active;
	}

	public BaseTabPage(Context context) {
		super(context);
	}

	public BaseTabPage(Context context, TabPageController controller) {
		super(context);
		setTabViewPagerController(controller);
	}

	public void show() {
		// shouldInit() is asked again on every show() until it returns true once; after that it is
		// never called.
		if (!initialized)
			initialized = shouldInit();
		if (initialized)
			activate();
	}

	public void onActivated() {
	}

	public void onDeactivated() {
	}

	protected boolean shouldInit() {
		return true;
	}

	public final void attachActivity(Activity activity) {
		// Until this runs, keyBoard stays null and deactivate() skips the dismiss.
		this.keyBoard = new MySoftKeyBoard(activity, 0);
	}

	protected void setOnStateListener(StatusView listener) {
		// A null listener leaves any earlier listener and receiver in place.
		if (listener != null) {
			this.listener = listener;
			callback = new ConnectionStatusReceiver() {

				@Override
				public void onSuccessful() {
					onActivated();
				}

				@Override
				public StatusView getCallback() {
					return BaseTabPage.this.listener;
				}
			};
		}
	}

	/**
	 * Needs a controller from the two-argument constructor or setTabViewPagerController(), or this
	 * throws NullPointerException.
	 */
	protected final void sendData(String target, Bundle data) {
		this.controller.onDataReceived(target, data);
	}

	protected abstract void initView();

	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
	}

	protected void activate() {
		active = true;
		if (focusView != null)
			focusView.requestFocus();
		// Registration only happens after setOnStateListener() has built the receiver.
		if (callback != null)
			ConnectionTracker.TRADE.registerReceiver(callback);
	}

	protected void deactivate() {
		active = false;
		if (keyBoard != null) {
			keyBoard.dismiss();
		}
		// findFocus() gives null when nothing inside the page has focus, and then the next
		// activate() restores nothing.
		focusView = findFocus();
		if (listener != null)
			listener.hide();
		if (callback != null)
			ConnectionTracker.TRADE.unregisterReceiver(callback);
	}

	public final Bundle getBundle() {
		// Built lazily, so this never returns null, even after setBundle(null).
		if (bundle == null)
			bundle = new Bundle();
		return bundle;
	}

	public MySoftKeyBoard getKeyBoard() {
		return keyBoard;
	}

	public final void setBundle(Bundle data) {
		this.bundle = data;
	}

	public void setTabViewPagerController(final TabPageController controller) {
		this.controller = controller;
	}
}
