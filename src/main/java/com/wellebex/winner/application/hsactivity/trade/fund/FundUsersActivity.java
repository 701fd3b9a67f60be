/*
 * Lists fund accounts fetched by queryFundAccounts under request id 7414, showing "您没有基金账户！" when
 * the list is empty.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;

public class FundUsersActivity extends AbstractTradeActivity2 {

	@Override
	protected boolean loadData() {
		showLoadingDialog();
		TradeRequestSender.queryFundAccounts(resultCallback);
		return true;
	}
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_stocklist_activity);
		super.emptyMessage = "您没有基金账户！";
		currentRequestId = 7414;
		super.initContent(savedInstanceState);
		// subTitle is assigned after super.initContent has run.
		subTitle = "1-21-5-10";
	}

}
