/*
 * Shows the user's credit contracts as a list. initContent sets request id 730, an empty-result
 * message and the stock-list layout. loadData sends the contract query through TradeRequestSender.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;

/**
 * 
 *【信用（融资）合同】
 *
 */
public class CreditCompactActivity extends AbstractTradeActivity2 {


	@Override
	public void initContent(Bundle savedInstanceState) { 
		currentRequestId = 730;
		emptyMessage = "没有信用合同！";
		setContentView(R.layout.trade_stocklist_activity);

		subTitle = "1-21-9-5-2";

		super.initContent(savedInstanceState);

	}

	@Override
	protected boolean loadData() {
		showLoadingDialog();
		
		// The request is built entirely by TradeRequestSender; this screen adds no parameters,
		// only the callback.
		TradeRequestSender.sendCreditCompactQuery(resultCallback);
		return true;
	}
	
}
