package com.wellebex.winner.application.activitycontrol;

import android.app.Activity;

import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeBusiness;
import com.wellebex.winner.model.MenuItem;

/**
 * Adds a TradeBusiness class to a screen description. Level and icon are always set, through the
 * five-argument parent constructor.
 */
public class TradeActivityStruct extends ActivityStruct {

	private Class<? extends TradeBusiness> businessClass;

	public TradeActivityStruct(String title, Class<? extends Activity> className, MenuItem[] menuItems,
			int activitylevel, int itemImg, Class<? extends TradeBusiness> busClass) {
		super(title, className, menuItems, activitylevel, itemImg);
		businessClass = busClass;
	}

	public Class<? extends TradeBusiness> getBusinessClass() {
		return businessClass;
	}

}
