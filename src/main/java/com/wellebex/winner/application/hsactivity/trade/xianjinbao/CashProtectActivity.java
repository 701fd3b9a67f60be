/*
 * Opens the page named by type through ActivityNavigator and passes title as an Intent extra.
 */
package com.wellebex.winner.application.hsactivity.trade.xianjinbao;

import android.content.Context;
import android.content.Intent;

import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeMainActivity;
import com.wellebex.winner.util.ActivityNavigator;

public class CashProtectActivity extends TradeMainActivity {

	@Override
	protected void openPage(String type, String title) {
		Intent intent = new Intent();
		intent.putExtra("title", title);
		// A null type opens nothing.
		if (type != null)
		ActivityNavigator.navigateWithIntent((Context) this, type, intent);
	}

}
