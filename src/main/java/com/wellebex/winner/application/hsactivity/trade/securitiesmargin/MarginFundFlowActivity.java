/*
 * Margin fund-flow query: initContent sets the empty-list message and request id 412 before
 * calling the base initContent, and doQuery sends the typed start and end dates in a QueryResponse
 * built with 112 and the current request id.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

/**
 * 融资融券--资金流水
 */
public class MarginFundFlowActivity extends AbstractDateRangeQueryActivity {

	@Override
	public void initContent(Bundle savedInstanceState) {
		emptyMessage = "没有流水记录！";
		currentRequestId = 412;
		super.initContent(savedInstanceState);
	}

	@Override
	protected boolean doQuery() {
		showLoadingDialog();
		String startDate = startDateInput.getText().toString();
		String endDate = endDateInput.getText().toString();
		QueryResponse request = new QueryResponse(112, currentRequestId);
		request.setParam("start_date", startDate);
		request.setParam("end_date", endDate);
		TradeRequestSender.sendRequest(request, resultCallback);
		return true;
	}
}
