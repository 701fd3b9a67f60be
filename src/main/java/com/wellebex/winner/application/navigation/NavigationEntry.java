/*
 * Extends ActivityConfig with one extra page class for trading. The other constructor arguments
 * pass unchanged to the superclass, and the getter returns the class as given.
 */
package com.wellebex.winner.application.navigation;

import android.app.Activity;

import com.wellebex.winner.account.MenuItem2;

public class NavigationEntry extends ActivityConfig {

	private Class<?> tradePageClass;
	
	public NavigationEntry(String pageId,
			Class<? extends Activity> activity, MenuItem2[] menuItems,
			int headerResId, int choice, Class<?> tradePageClass) {
		super(pageId, activity, menuItems, headerResId, choice);
		this.tradePageClass = tradePageClass;
	}
	
	public Class<?> getTradePageClass() {
		return tradePageClass;
	}

}
