/*
 * Sends a statement query with start and end dates read from the inherited date inputs, with
 * replies going to resultCallback. The input row is hidden after setup, so the dates are whatever
 * the inputs already hold.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade.StatementQueryRequest;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class FinancStocksActivity extends AbstractDateRangeQueryActivity {

	@Override
	protected boolean doQuery() {
		showLoadingDialog();
		String begin = startDateInput.getText().toString();
		String end = endDateInput.getText().toString();
		StatementQueryRequest request = new StatementQueryRequest();
		request.setStartDate(begin);
		request.setEndDate(end);
		TradeRequestSender.sendTrade(request, resultCallback, true);
		return true;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_stocklist_activity);
		subTitle = "1-21-9-2-6";
		super.initContent(savedInstanceState);
		currentRequestId = 721;
		// Hidden only after the base setup, so the layout must already exist.
		dateInputLayout.setVisibility(View.GONE);
	}

}
