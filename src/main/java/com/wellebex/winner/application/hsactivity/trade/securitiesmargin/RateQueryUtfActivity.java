/*
 * Shows a list query screen: loadData shows the loading dialog and sends an asynchronous business
 * request built from 112 and 28502, whose reply goes to the inherited resultCallback. initContent
 * sets currentRequestId to the same 28502 before the base setup runs, so the stored id matches the
 * query that loadData sends.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.items.SixTradeView;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class RateQueryUtfActivity
		extends
		AbstractSixTradeQueryActivity<SixTradeView> {
	@Override
	protected boolean loadData() {
		showLoadingDialog();
		QueryResponse commReq = new QueryResponse(112, 28502);
		TradeRequestSender.sendBizRequestAsync(commReq, resultCallback, true);
		return true;

	}

	@Override
	public void initContent(Bundle bundle) {
		// The layout is inflated before the list view is configured, and subTitle is assigned only
		// after the base setup.
		currentRequestId = 28502;
		setContentView(R.layout.trade_stocklist_activity);
		getListView().setOnCreateContextMenuListener(this);
		getListView().setTextFilterEnabled(false);
		getListView().requestFocus();
		getListView().requestFocusFromTouch();
		super.initContent(bundle);
		subTitle = "1-21-9-5-15";
	}

}
