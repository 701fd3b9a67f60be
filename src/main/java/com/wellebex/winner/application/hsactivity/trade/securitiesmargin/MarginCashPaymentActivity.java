/*
 * Builds the margin cash-repayment record query on top of the shared date-range query screen.
 * initContent sets request id 728. It hides the date input unless the cached flag
 * margin_credit_debt_ishistory is true. doQuery reads the same flag again, so dates are sent only
 * in the case where the inputs were left visible.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.margin.MarginDebitChangesQuery;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

/**
 * 融资融券--现金还款
 */
public class MarginCashPaymentActivity extends AbstractDateRangeQueryActivity {

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		currentRequestId = 728;
		// The flag is read from the application's data cache on each call, so initContent and
		// doQuery agree only while the cached value stays the same between them.
		if (!WinnerApplication.getInstance().getDataCache().getBoolean("margin_credit_debt_ishistory")) {
			hideDateInput();
		}
	}

	private void hideDateInput() {
		((ViewGroup) findViewById(R.id.date_input)).setVisibility(View.GONE);
	}

	@Override
	protected boolean doQuery() {
		showLoadingDialog();
		String startDate = startDateInput.getText().toString();
		String endDate = endDateInput.getText().toString();
		MarginDebitChangesQuery request = new MarginDebitChangesQuery();
		if (WinnerApplication.getInstance().getDataCache().getBoolean("margin_credit_debt_ishistory")) {
			request.setParam("begin_date", startDate);
			request.setParam("end_date", endDate);
		}
		request.setParam("en_business_flag", "31014");
		TradeRequestSender.sendTrade(request, resultCallback, true);
		return true;
	}

	@Override
	public CharSequence getTitleText() {
		return getResources().getString(R.string.rr_cash_payment);
	}

}
