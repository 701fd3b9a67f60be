/*
 * Margin fund-flow screen on the date-range query base: it sets its own list layout and subtitle
 * id before the base initContent, then doQuery sends the start and end dates in an asynchronous
 * 112/412 query.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

/**
 * 融资融券--资金流水
 */
public class MoneyFlowActivity extends AbstractDateRangeQueryActivity {

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_stocklist_activity);
		subTitle = "1-21-9-5-16";
		super.initContent(savedInstanceState);
		// currentRequestId is set after the base initContent, so any value the base assigns there
		// is overwritten.
		currentRequestId = 412;
	}

	@Override
	protected boolean doQuery() {
		String startDate = startDateInput.getText().toString();
		String endDate = endDateInput.getText().toString();
		QueryResponse request = new QueryResponse(112, 412);
		request.setParam("start_date", startDate);
		request.setParam("end_date", endDate);
		TradeRequestSender.sendBizRequestAsync(request, resultCallback, true);

		return false;
	}
}
