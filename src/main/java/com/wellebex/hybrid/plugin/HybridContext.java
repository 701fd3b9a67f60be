package com.wellebex.hybrid.plugin;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.hybrid.core.ActivityResultCallback;

/**
 * What a hybrid page offers its web view and plugins: the hosting activity, messages from the web
 * view, and activities started for a result.
 */
public interface HybridContext {

	public Activity getActivity();

	public Object handleMessage(String action, Object data);

	public void startActivityForResultWith(ActivityResultCallback callback, Intent intent, int requestCode);

	@Deprecated
	public void setPageFinished();
}
