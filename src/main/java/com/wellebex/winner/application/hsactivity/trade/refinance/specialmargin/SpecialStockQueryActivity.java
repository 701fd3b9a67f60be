/*
 * Paged list screen for MarginConventionStockQuery results. loadData adds the paging parameters
 * from addPagingParams to each query before sending it through resultCallback. initContent sets
 * request id 741 and the stock-list layout before calling super.initContent.
 */
package com.wellebex.winner.application.hsactivity.trade.refinance.specialmargin;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.margin.MarginConventionStockQuery;
import com.wellebex.winner.application.hsactivity.trade.base.activity.PagedEntrustActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class SpecialStockQueryActivity extends PagedEntrustActivity {
	@Override
	protected boolean loadData() {
		showLoadingDialog();
		MarginConventionStockQuery request = new MarginConventionStockQuery();
		// Paging fields must be set here, because the request is sent on the next line.
		addPagingParams(request);
		TradeRequestSender.sendBizRequestAsync(request, resultCallback, true);
		return true;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		currentRequestId = 741;
		setContentView(R.layout.trade_stocklist_activity);
		super.initContent(savedInstanceState);
		subTitle = "1-21-22-3-4";
	}
}
