/*
 * Queries futures trade history over a date range. doQuery builds a function 1507 request with the
 * begin and end dates typed in the two inputs, and sends it with resultCallback receiving the
 * reply.
 */
package com.wellebex.winner.application.hsactivity.trade.futures;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class FuturesLiShiChengjiaoActivity extends
		AbstractDateRangeQueryActivity {
	@Override
	protected boolean doQuery() {

		showLoadingDialog();
		// The dates are sent exactly as typed, and no format check happens here.
		String startDate = startDateInput.getText().toString();
		String endDate = endDateInput.getText().toString();

		QueryResponse request = new QueryResponse(111, 1507);
		request.addParam("begin_date", startDate);
		request.addParam("end_date", endDate);

		TradeRequestSender.sendQueryRequest(request, resultCallback);
		return true;
	}

	@Override
	public void initContent(Bundle bundle) {
		subTitle = "2-8-10";
		super.initContent(bundle);
		// Assigned after super.initContent, and it matches the 1507 request that doQuery sends.
		currentRequestId = 1507;
	}
}
