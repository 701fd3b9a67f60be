/*
 * Shows a paged list fetched with an ActionInRequest. initContent sets request id 9018, the
 * stock-list layout and a subtitle. loadData then adds the paging parameters and sends the request
 * asynchronously to the inherited resultCallback.
 */
package com.wellebex.winner.application.hsactivity.trade.refinance.convention;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade.request.refpreapply.ActionInRequest;
import com.wellebex.winner.application.hsactivity.trade.base.activity.PagedEntrustActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class ConventionEntrustActivity extends PagedEntrustActivity {

	@Override
	protected boolean loadData() {
		showLoadingDialog();
		ActionInRequest actionInRequest = new ActionInRequest();
		addPagingParams(actionInRequest);
		TradeRequestSender.sendBizRequestAsync(actionInRequest, resultCallback,
				true);
		return true;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// Assigned before super.initContent, so the value is already in place while the superclass
		// setup runs.
		this.currentRequestId = 9018;
		setContentView(R.layout.trade_stocklist_activity);
		super.initContent(savedInstanceState);
		subTitle = "1-21-22-2-3";
	}
}
