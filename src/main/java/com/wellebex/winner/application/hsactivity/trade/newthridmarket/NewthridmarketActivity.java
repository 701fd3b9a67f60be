/*
 * Routes a menu pick from the trade main screen to its page, passing the page name as the title;
 * function ids 1-21-8-5 and 1-21-8-6 also carry tradeType IB and IS.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket;

import android.content.Context;
import android.content.Intent;

import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeMainActivity;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.ThirdMarketOrderActivity.OrderType;
import com.wellebex.winner.util.ActivityNavigator;

public class NewthridmarketActivity extends TradeMainActivity {
	
	@Override
	protected void openPage(String functionId, String pageName) {
		Intent intent = new Intent();
		intent.putExtra("title", pageName);
		// Other ids carry no tradeType, so a page that reads it must supply its own default.
		if (functionId.equals("1-21-8-5")) {
			intent.putExtra("tradeType", OrderType.IB);
		} else if (functionId.equals("1-21-8-6")) {
			intent.putExtra("tradeType", OrderType.IS);
		}
		ActivityNavigator.navigateWithIntent((Context) this, functionId, intent);
	
	}
	
	
}
