/*
 * Receives Bundle data that a tab page sends, addressed by a target string.
 */
package com.wellebex.winner.views.tab;

import android.os.Bundle;

public interface TabPageController {
	
	public void onDataReceived(String target, Bundle data);
	
}
