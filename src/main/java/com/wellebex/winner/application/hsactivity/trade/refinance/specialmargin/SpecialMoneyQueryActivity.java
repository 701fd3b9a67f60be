/*
 * Shows the result of a MarginConventionMoneyQuery. loadData sends the query with no parameters
 * through resultCallback behind a loading dialog. initContent sets request id 740 and the
 * stock-list layout before calling super.initContent, then sets the subtitle.
 */
package com.wellebex.winner.application.hsactivity.trade.refinance.specialmargin;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.margin.MarginConventionMoneyQuery;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;

public class SpecialMoneyQueryActivity extends AbstractTradeActivity2 {

	@Override
	protected boolean loadData() {
		showLoadingDialog();
		MarginConventionMoneyQuery request = new MarginConventionMoneyQuery();
		TradeRequestSender.sendBizRequestAsync(request, resultCallback, true);
		return true;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		currentRequestId = 740;
		setContentView(R.layout.trade_stocklist_activity);
		super.initContent(savedInstanceState);
		subTitle = "1-21-22-3-3";
	}
}
