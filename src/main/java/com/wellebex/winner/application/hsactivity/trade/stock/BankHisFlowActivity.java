/*
 * Queries bank-securities transfer history over a date range the user types into the inherited
 * date-range screen. initContent derives flowType from the current account's counter type and sets
 * subTitle and currentRequestId before calling super.initContent. doQuery sends the request
 * matching flowType, passing the two date fields as entered.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;

/**
 * 银证历史流水
 */
public class BankHisFlowActivity extends AbstractDateRangeQueryActivity {

	private int flowType = 1;

	@Override
	public void initContent(Bundle icicle) {
		this.flowType = 1;
		if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount() != null) {

			this.flowType = WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount().getAccountInfo()
					.getCounterType();
		}
		// These fields are assigned before super.initContent runs, so the base class sees the
		// chosen subtitle and request id; counter type 2 pairs with 1012, every other type with
		// 418.
		if (this.flowType == 2) {
			subTitle = "2-8-12";
			currentRequestId = 1012;
		} else {
			subTitle = "1-21-6-5";
			currentRequestId = 418;
		}
		super.initContent(icicle);
	}

	@Override
	protected boolean doQuery() {
		this.showLoadingDialog();
		String date1 = startDateInput.getText().toString();
		String date2 = endDateInput.getText().toString();
		if (this.flowType == 2) {

			QueryResponse request = new QueryResponse(111, 1012);
			request.setField("start_date", date1);
			// Type 2 sends the start date under both start_date and begin_date; the other types
			// send only start_date.
			request.setField("begin_date", date1);
			request.setField("end_date", date2);

			TradeRequestSender.sendTrade(request, resultCallback, true);
		} else if (this.flowType == 1) {
			QueryResponse request = new QueryResponse(103, 418);
			request.setField("start_date", date1);
			request.setField("end_date", date2);

			TradeRequestSender.sendTradeRequest(request, resultCallback);
		} else if (this.flowType == 3) {
			QueryResponse request = new QueryResponse(112, 418);
			request.setField("start_date", date1);
			request.setField("end_date", date2);

			TradeRequestSender.sendTradeRequest(request, resultCallback);
		} else if (this.flowType == 4) {
			QueryResponse request = new QueryResponse(18, 418);
			request.setField("start_date", date1);
			request.setField("end_date", date2);

			TradeRequestSender.sendTradeRequest(request, resultCallback);
		}
		return true;
	}
}
