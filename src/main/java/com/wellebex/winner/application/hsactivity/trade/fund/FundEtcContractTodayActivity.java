/*
 * Lists the reply to the default flag query, sent with true to resultCallback under request id
 * 7439, the same request id the cancel screen uses; initContent sets that id before the base setup
 * runs.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;

/**
 * 基金ETC签署当日
 */
public class FundEtcContractTodayActivity extends AbstractTradeActivity2 {
	@Override
	protected boolean loadData() {
		showLoadingDialog();
		TradeRequestSender.sendQueryFlagDefault(true, resultCallback);
		return true;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {

		setContentView(R.layout.trade_stocklist_activity);
		currentRequestId = 7439;
		super.initContent(savedInstanceState);
		subTitle = "1-21-15-3";
	}
}
