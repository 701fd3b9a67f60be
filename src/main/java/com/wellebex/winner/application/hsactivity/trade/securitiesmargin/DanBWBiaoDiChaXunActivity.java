/*
 * Shows a paged MarginSecuAssureInfoQuery result: loadData opens the loading dialog, adds the base
 * class's paging parameters and sends the request asynchronously to resultCallback.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.margin.MarginSecuAssureInfoQuery;
import com.wellebex.winner.application.hsactivity.trade.base.activity.PagedEntrustActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class DanBWBiaoDiChaXunActivity extends PagedEntrustActivity {

	@Override
	protected boolean loadData() {
		showLoadingDialog();
		MarginSecuAssureInfoQuery request = new MarginSecuAssureInfoQuery();

		addPagingParams(request);
		TradeRequestSender.sendBizRequestAsync(request, resultCallback, true);

		return true;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {

		setContentView(R.layout.trade_stocklist_activity);
		subTitle = "1-21-9-4-4";

		super.initContent(savedInstanceState);
		// Set after the base setup has run.
		currentRequestId = 714;
	}

}
