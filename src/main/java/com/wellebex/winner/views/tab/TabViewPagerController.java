package com.wellebex.winner.views.tab;

import android.os.Bundle;

/**
 * The controller the older tab pages ({@link TabPage}) call to change page: the same role as
 * {@link TabPageController}, whose onDataReceived it hands the change to.
 */
public interface TabViewPagerController extends TabPageController {

	/**
	 * Switches to the page of the id, passing it the bundle.
	 */
	default void onTabChange(String id, Bundle bundle) {
		onDataReceived(id, bundle);
	}
}
