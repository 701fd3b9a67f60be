/*
 * Queries historical ETF entrusts over a date range taken from the inherited start and end inputs.
 * `doQuery` builds a request with 103 and 7752, adds `start_date` and `end_date`, and sends it
 * with `resultCallback` as the handler.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.request.TradeRequestSender;

public class ETFHisEntrustQueryActivity extends AbstractDateRangeQueryActivity{


	@Override
	public void initContent(Bundle savedInstanceState) {
		// 421 here, against 401 for today's queries. It is set before `super.initContent`, while
		// `subTitle` is set after it.
		currentRequestId = 421;
		super.initContent(savedInstanceState);
		subTitle = "1-21-4-23";
	}

	@Override
	protected boolean doQuery() {
		showLoadingDialog();

		// Dates are sent exactly as typed, with no format or ordering check in this method.
		String startDate = startDateInput.getText().toString();
		String endDate = endDateInput.getText().toString();

		// A `QueryResponse` serves here as the outgoing request, filled with parameters before
		// sending.
		QueryResponse request = new QueryResponse(103, 7752);
		request.setParam("start_date", startDate);
		request.setParam("end_date", endDate);
		TradeRequestSender.sendTrade(request, resultCallback, true);

		return true;
	}
}
