/*
 * Shows the futures funds record as a detail list. initContent sends the query right away through
 * loadData, and the reply is rendered by showResultView.
 */
package com.wellebex.winner.application.hsactivity.trade.futures;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ViewFactory;

public class FuturesZiJinActivity extends AbstractTradeActivity2 {

	@Override
	protected boolean loadData() {
		showLoadingDialog();
		TradeRequestSender.queryMoneyType(resultCallback);
		return true;
	}

	@Override
	public void initContent(Bundle bundle) {
		setContentView(R.layout.winner_detail_activity);
		currentRequestId = 1508;
		emptyMessage = "你没有资金信息！";
		subTitle = "2-8-7";
		// loadData is called directly from initContent, so the query starts when the content is
		// set up.
		loadData();
	}

	@Override
	protected void showResultView(QueryResponse res) {
		// Only the first row is shown: setIndex(0) moves the cursor there before the detail list
		// reads the fields.
		res.setIndex(0);
		setAdapter(ViewFactory.buildDetailList(getApplicationContext(),res));
	}

}
