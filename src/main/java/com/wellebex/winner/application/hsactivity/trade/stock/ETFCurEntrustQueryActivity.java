/*
 * Lists today's ETF entrusts in the shared stock list layout, with a fixed message for an empty
 * day. The query is sent through `resultCallback`, and it is sent again on resume whenever
 * `ClientSession` reports a pending reload.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;

/**
 * ETF当日委托查询
 */
public class ETFCurEntrustQueryActivity extends AbstractTradeActivity2 {

	@Override
	protected boolean loadData() {
		showLoadingDialog();
		TradeRequestSender.queryEtfTodayEntrust(resultCallback);
		return true;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		currentRequestId = 401;
		// Here `currentRequestId`, `emptyMessage`, the layout and `subTitle` are all set before
		// `super.initContent` runs.
		emptyMessage = "今天没有委托记录！";
		setContentView(R.layout.trade_stocklist_activity);
		subTitle = "1-21-4-22";
		super.initContent(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A pending reload triggers a fresh query each time the screen returns.
		if (ClientSession.consumeReloadPending()) {
			loadData();
		}
	}
}
