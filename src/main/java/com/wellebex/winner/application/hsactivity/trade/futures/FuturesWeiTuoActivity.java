/*
 * Lists the day's futures orders and reloads only when the static needRefresh flag is set.
 * initContent sets the flag so that the first resume loads the list. The cancel dialogs on other
 * futures screens also set it, so the list reloads when the user returns.
 */
package com.wellebex.winner.application.hsactivity.trade.futures;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;

public class FuturesWeiTuoActivity extends AbstractTradeActivity2 {

	public static boolean needRefresh = false;

	@Override
	protected boolean loadData() {

		showLoadingDialog();
		TradeRequestSender.queryNoDefault(resultCallback);
		return true;
	}

	@Override
	public void initContent(Bundle bundle) {
		setContentView(R.layout.trade_stocklist_activity);
		subTitle = "2-8-5";
		super.initContent(bundle);
		needRefresh = true;
		currentRequestId = 1504;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared after loadData sends the query, so a later resume with no new cancel
		// keeps the current rows.
		if (needRefresh == true) {
			loadData();
			needRefresh = false;
		}
	}
}
