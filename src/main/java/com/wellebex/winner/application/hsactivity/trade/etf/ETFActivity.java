/*
 * Opens ETF trade sub-pages: openPage puts the page name in the "title" extra and hands the intent
 * and url to ActivityNavigator.
 */
package com.wellebex.winner.application.hsactivity.trade.etf;

import android.content.Context;
import android.content.Intent;

import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeNavigator;
import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeMainActivity;
import com.wellebex.winner.util.ActivityNavigator;

public class ETFActivity extends TradeMainActivity implements TradeNavigator {

	@Override
	protected void openPage(String url, String activityName) {
		Intent intent = new Intent();
		intent.putExtra("title", activityName);
		// With a null url nothing opens, and the intent is simply discarded.
		if (url != null) {
			ActivityNavigator.navigateWithIntent((Context) this, url, intent);
		}
	}

}
