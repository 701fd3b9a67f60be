/*
 * Shows the margin-financing target securities as a paged list. initContent sets request id 727
 * and the stock-list layout. loadData sends a MarginSloTypeQuery through sendTrade, and the base
 * class handles the reply.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.margin.MarginSloTypeQuery;
import com.wellebex.winner.application.hsactivity.trade.base.activity.PagedEntrustActivity;
import com.wellebex.winner.request.TradeRequestSender;

/**
 *	
 *【融资标的证券】
 *
 */
public class ClientCreditStocksObjectActivity extends PagedEntrustActivity {

	@Override
	public  void initContent(Bundle savedInstanceState) { 

		setContentView(R.layout.trade_stocklist_activity);

		subTitle = "1-21-9-3-8";
		currentRequestId = 727;

		super.initContent(savedInstanceState);

	}

	@Override
	protected boolean loadData() {
		showLoadingDialog();
		MarginSloTypeQuery request = new MarginSloTypeQuery();
		// The paging parameters must be on the request before it is sent, so that each load asks
		// for the current page.
		addPagingParams(request);
		TradeRequestSender.sendTrade(
				request, resultCallback, true);

		return true;
	}
}
