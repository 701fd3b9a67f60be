/*
 * Shows a paged list fetched with a FundAccountRequest. initContent sets request id 9019, the
 * stock-list layout and a subtitle. loadData then builds the request, adds the paging parameters
 * and sends it asynchronously to the inherited resultCallback.
 */
package com.wellebex.winner.application.hsactivity.trade.refinance.convention;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade.request.refpreapply.FundAccountRequest;
import com.wellebex.winner.application.hsactivity.trade.base.activity.PagedEntrustActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class ConventionContractActivity extends PagedEntrustActivity {

	@Override
	protected boolean loadData() {
		showLoadingDialog();
		FundAccountRequest fundAccountRequest = new FundAccountRequest();
		// The paging parameters go onto the request before it is sent, so each page load carries
		// them.
		addPagingParams(fundAccountRequest);
		TradeRequestSender.sendBizRequestAsync(fundAccountRequest,
				resultCallback, true);
		return true;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// Assigned before super.initContent, so the value is already in place while the superclass
		// setup runs.
		this.currentRequestId = 9019;
		setContentView(R.layout.trade_stocklist_activity);
		super.initContent(savedInstanceState);
		subTitle = "1-21-22-2-8";
	}
}
