/*
 * Date-range query screen. initContent sets request id 9091, the stock-list layout and a subtitle.
 * doQuery builds a DateRangeRequest from the two date inputs and sends it asynchronously to the
 * inherited resultCallback, after showing the loading dialog.
 */
package com.wellebex.winner.application.hsactivity.trade.refinance.convention;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade.request.refpreapply.DateRangeRequest;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class ConventionHisContractActivity extends AbstractDateRangeQueryActivity {

	@Override
	public void initContent(Bundle savedInstanceState) {
		// Assigned before super.initContent, so the value is in place while the superclass setup
		// runs.
		this.currentRequestId = 9091;
		setContentView(R.layout.trade_stocklist_activity);
		super.initContent(savedInstanceState);
		subTitle = "1-21-22-2-10";
	}

	@Override
	protected boolean doQuery() {
		showLoadingDialog();
		String startDate = startDateInput.getText().toString();
		String endDate = endDateInput.getText().toString();
		DateRangeRequest request = new DateRangeRequest();
		// The input text is passed through unchanged as the begin and end dates.
		request.setBeginDate(startDate);
		request.setEndDate(endDate);
		TradeRequestSender.sendBizRequestAsync(request, resultCallback, true);
		return false;
	}
}
