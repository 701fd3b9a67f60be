package com.wellebex.hybrid.core;

import android.content.Intent;

/**
 * Receives the result of an activity that a hybrid page started through
 * {@link com.wellebex.hybrid.plugin.HybridContext#startActivityForResultWith}.
 */
public interface ActivityResultCallback {

	public void onActivityResult(int requestCode, int resultCode, Intent intent);
}
