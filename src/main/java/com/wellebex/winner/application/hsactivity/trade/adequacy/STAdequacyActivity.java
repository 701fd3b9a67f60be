/*
 * Main trade screen for adequacy management; it opens each sub-page by its tag and passes the page
 * title along as an intent extra.
 */
package com.wellebex.winner.application.hsactivity.trade.adequacy;

import android.content.Context;
import android.content.Intent;

import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeMainActivity;
import com.wellebex.winner.util.ActivityNavigator;

/**
 * 适当性管理账户主Activity
 * 
 */

public class STAdequacyActivity extends TradeMainActivity{
	
	@Override
	protected void openPage(String tag, String title) {
		// The new intent carries only the title extra.
		Intent intent = new Intent();
		intent.putExtra("title", title);
		ActivityNavigator.navigateWithIntent((Context) STAdequacyActivity.this, tag, intent);
	}

}
