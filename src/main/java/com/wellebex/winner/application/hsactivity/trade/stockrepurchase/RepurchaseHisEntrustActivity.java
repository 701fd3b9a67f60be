/*
 * Queries historical repurchase entrusts over a date range. The constructor fixes request id 7795.
 * doQuery reads the start and end date inputs and sends them as fields of a QueryResponse built
 * with 103 and that id, and replies go to resultCallback.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class RepurchaseHisEntrustActivity extends
		AbstractDateRangeQueryActivity {

	public RepurchaseHisEntrustActivity() {
		currentRequestId = 7795;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		subTitle = "";
	}

	@Override
	protected boolean doQuery() {
		showLoadingDialog();
		String startDate = startDateInput.getText().toString();
		String endDate = endDateInput.getText().toString();

		QueryResponse req = new QueryResponse(103, currentRequestId);
		req.setField("start_date", startDate);
		req.setField("end_date", endDate);
		TradeRequestSender.sendRequest(req, resultCallback);
		return true;
	}

	@Override
	public CharSequence getTitleText() {
		return "";
	}
}
