/*
 * Sends a bare MarginNontradeEntrustQuery without a flag to resultCallback. The inherited date
 * inputs are hidden after setup, so the request carries no dates.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.margin.MarginNontradeEntrustQuery;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class FeiJYGHCXActivity extends AbstractDateRangeQueryActivity {

	@Override
	protected boolean doQuery() {
		showLoadingDialog();
		MarginNontradeEntrustQuery request = new MarginNontradeEntrustQuery();
		TradeRequestSender.sendBizRequestNoFlag(request, resultCallback);
		return true;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		subTitle = "1-21-9-4-5";
		// Set before the base setup runs.
		currentRequestId = 713;
		super.initContent(savedInstanceState);
		// Looked up after the base setup, which must have inflated a layout holding date_input.
		ViewGroup layout = (ViewGroup) findViewById(R.id.date_input);
		layout.setVisibility(View.GONE);
	}
}
