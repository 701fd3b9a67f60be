/*
 * Shows a query list screen. It sets request id 9604, the empty-list text and the subtitle before
 * calling the base initContent, and it sends the initial query request with a loading dialog
 * whenever the base class asks for data.
 */
package com.wellebex.winner.application.hsactivity.trade.multibank;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;

public class MultiBankTodayMoneyDetailActivity extends AbstractTradeActivity2 {

	@Override
	protected boolean loadData() {
		showLoadingDialog();
		// The reply goes to the base class's resultCallback.
		TradeRequestSender.sendInitQueryRequest(resultCallback);
		return true;
	}
	
	

	@Override
	public void initContent(Bundle savedInstanceState) {
		currentRequestId = 9604;
		emptyMessage = "无账户数据！";
		setContentView(R.layout.trade_stocklist_activity);
		subTitle = "1-21-7-6";
		super.initContent(savedInstanceState);
	}

}
