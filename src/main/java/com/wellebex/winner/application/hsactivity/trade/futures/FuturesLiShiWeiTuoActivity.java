/*
 * Queries futures order history over a date range. doQuery sends a function 1505 request with the
 * typed begin and end dates, and resultCallback receives the reply.
 */
package com.wellebex.winner.application.hsactivity.trade.futures;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class FuturesLiShiWeiTuoActivity extends
		AbstractDateRangeQueryActivity {

	@Override
	protected boolean doQuery() {
		showLoadingDialog();
		String startDate = startDateInput.getText().toString();
		String endDate = endDateInput.getText().toString();

		QueryResponse request = new QueryResponse(111, 1505);
		request.addParam("begin_date", startDate);
		request.addParam("end_date", endDate);

		// sendRequest takes the callback first, unlike sendQueryRequest, which the trade-history
		// screen uses.
		TradeRequestSender.sendRequest(resultCallback, request);
		return true;
	}

	@Override
	public void initContent(Bundle bundle) {
		subTitle = "2-8-9";
		super.initContent(bundle);
		// Assigned after super.initContent, and it matches the 1505 request that doQuery sends.
		currentRequestId = 1505;
	}
}
