/*
 * Margin fund query screen on STMoneyActivity that replaces only the loading request, sending the
 * default money request through resultCallback, and the title string.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Handler;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.stock.STMoneyActivity;
import com.wellebex.winner.request.TradeRequestSender;

/************************************************************
 * 
 * 融资融券--查询资金
 * 
 ************************************************************/

public class MoneyActivity extends STMoneyActivity {

	@Override
	protected boolean loadData() {
		showLoadingDialog();
		TradeRequestSender.sendDefaultMoneyRequest((Handler) resultCallback);
		return true;
	}

	@Override
	public CharSequence getTitleText() {
		return getResources().getString(R.string.rr_cxzj);
	}
}
