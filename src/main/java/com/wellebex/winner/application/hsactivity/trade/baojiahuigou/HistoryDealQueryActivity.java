/*
 * Historical deal query for quote repurchase. It reads the start and end date fields and sends a
 * transactions query. A cached boolean decides whether the date range is shown and sent at all.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.BjhgTransactionsQuery;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

/**
 * 报价回购，历史成交查询
 */
public class HistoryDealQueryActivity extends AbstractDateRangeQueryActivity {

	@Override
	public void initContent(Bundle savedInstanceState) {
		// Set before super.initContent so the base setup already sees this page's ids.
		activityId = "1-21-11-10";
		currentRequestId = 7722;
		super.initContent(savedInstanceState);
		// When the cached flag is false the date row is hidden, and doQuery sends no range.
		if (!isTimeQueryShown())
			hideDateInput();
	}



	@Override
	protected boolean doQuery() {
		showLoadingDialog();
		String beginDate = startDateInput.getText().toString();
		String endDate = endDateInput.getText().toString();
		BjhgTransactionsQuery packet = new BjhgTransactionsQuery();
		// The dates are read from the inputs either way but are only put on the packet when the
		// flag is true.
		if (isTimeQueryShown()) {
			packet.setBeginDate(beginDate);
			packet.setEndDate(endDate);
		}
		TradeRequestSender.sendQuery(packet, resultCallback, true);
		return true;
	}
	private void hideDateInput() {
		((ViewGroup) findViewById(R.id.date_input)).setVisibility(View.GONE);

	}

	private boolean isTimeQueryShown() {
		return WinnerApplication.getInstance().getDataCache().getBoolean("bjhg_history_query_time_show");
	}
}
