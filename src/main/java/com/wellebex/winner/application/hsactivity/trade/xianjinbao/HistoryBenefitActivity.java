/*
 * Queries history within a date range. initContent sets the empty-list message and the function id
 * 28414 before the base class initialises, and sets the subtitle after it. doQuery reads both date
 * inputs, sends a CashProductHisProfitQuery with ofund_type "m" to resultCallback, and returns
 * true.
 */
package com.wellebex.winner.application.hsactivity.trade.xianjinbao;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.busi.trade.stock.CashProductHisProfitQuery;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class HistoryBenefitActivity extends AbstractDateRangeQueryActivity {

	@Override
	public void initContent(Bundle bundle) {
		this.emptyMessage = "没有成交记录！";
		this.currentRequestId = 28414;
		super.initContent(bundle);
		this.subTitle = "1-21-17-3";
	}

	@Override
	protected boolean doQuery() {
		showProgressDialog();
		String startDate = startDateInput.getText().toString();
		String endDate = endDateInput.getText().toString();
		CashProductHisProfitQuery tradeHistoryRequest = new CashProductHisProfitQuery();
		tradeHistoryRequest.setBeginDate(startDate);
		tradeHistoryRequest.setEndDate(endDate);
		tradeHistoryRequest.setParam("ofund_type", "m");
		TradeRequestSender.sendBizRequestAsync(tradeHistoryRequest,
				resultCallback, true);
		return true;
	}
}
