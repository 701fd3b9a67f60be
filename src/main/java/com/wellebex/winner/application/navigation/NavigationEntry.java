package com.wellebex.winner.application.navigation;

import android.app.Activity;

import com.wellebex.winner.account.MenuItem2;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradePage;

public class NavigationEntry extends ActivityConfig {

	private Class<? extends AbstractTradePage> tradePageClass;
	
	public NavigationEntry(String pageId,
			Class<? extends Activity> activity, MenuItem2[] menuItems,
			int headerResId, int choice, Class<? extends AbstractTradePage> tradePageClass) {
		super(pageId, activity, menuItems, headerResId, choice);
		this.tradePageClass = tradePageClass;
	}
	
	public Class<? extends AbstractTradePage> getTradePageClass() {
		return tradePageClass;
	}

}
