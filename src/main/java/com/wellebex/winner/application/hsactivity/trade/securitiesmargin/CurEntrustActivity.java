/*
 * Reuses the today-entrust list but loads its data through queryMarginTodayEntrust.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Handler;

import com.wellebex.winner.application.hsactivity.trade.stock.STTodayEntrustActivity;
import com.wellebex.winner.request.TradeRequestSender;

/**
 * 信用委托查询
 */
public class CurEntrustActivity extends STTodayEntrustActivity {
	@Override
	protected boolean loadData() {
		showLoadingDialog();
		// resultCallback is cast to Handler, so it has to be one at runtime or a
		// ClassCastException is thrown.
		TradeRequestSender.queryMarginTodayEntrust((Handler) resultCallback);
		return true;
	}

}
