package com.wellebex.winner.application.activitycontrol;

import android.app.Activity;

import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeBusiness;
import com.wellebex.winner.model.MenuItem;

/**
 * Adds the trade business class (a TradeBusiness or PageDelegate) to a screen description. Level
 * and icon are always set, through the
 * five-argument parent constructor.
 */
public class TradeActivityStruct extends ActivityStruct {

	private Class<?> businessClass;

	public TradeActivityStruct(String title, Class<? extends Activity> className, MenuItem[] menuItems,
			int activitylevel, int itemImg, Class<?> busClass) {
		super(title, className, menuItems, activitylevel, itemImg);
		businessClass = busClass;
	}

	public Class<?> getBusinessClass() {
		return businessClass;
	}

}
