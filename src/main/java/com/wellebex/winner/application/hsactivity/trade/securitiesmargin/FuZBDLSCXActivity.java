/*
 * Queries debit changes, with the data cache flag margin_credit_debt_ishistory choosing the mode.
 * When the flag is true the date inputs stay visible and doQuery sends their values as begin_date
 * and end_date. When it is false the inputs are hidden and the request carries no dates. Each
 * method reads the flag on its own, so they agree only while the flag is unchanged.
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

public class FuZBDLSCXActivity extends AbstractDateRangeQueryActivity {

	private void hideDateInput() {
		ViewGroup layout = (ViewGroup) findViewById(R.id.date_input);
		layout.setVisibility(View.GONE);
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		// Set after the base setup has run.
		currentRequestId = 728;
		if (!WinnerApplication.getInstance().getDataCache()
				.getBoolean("margin_credit_debt_ishistory")) {
			hideDateInput();
		}
	}

	@Override
	protected boolean doQuery() {
		showLoadingDialog();
		// The dates are read on every query but sent only in history mode.
		String begin = startDateInput.getText().toString();
		String end = endDateInput.getText().toString();

		MarginDebitChangesQuery request = new MarginDebitChangesQuery();
		if (WinnerApplication.getInstance().getDataCache()
				.getBoolean("margin_credit_debt_ishistory")) {
			request.setParam("begin_date", begin);
			request.setParam("end_date", end);
		}
		TradeRequestSender.sendTrade(request, resultCallback, true);
		return true;
	}

	@Override
	public CharSequence getTitleText() {
		return getResources().getString(R.string.rr_fzbdls);
	}
}
