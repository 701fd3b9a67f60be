/*
 * Lists bonds by showing the loading dialog and sending the bond query to the inherited callback,
 * with replies tagged by request id 408.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;
import android.os.Handler;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;

public class STBondQueryActivity extends AbstractTradeActivity2 {

	@Override
	protected boolean loadData() {
		showLoadingDialog();
		TradeRequestSender.sendBondQueryRequest((Handler) resultCallback);
		return true;
	}

	@Override
	public void initContent(Bundle bundle) {
		setContentView(R.layout.trade_stocklist_activity);
		super.initContent(bundle);
		currentRequestId = 408;
		subTitle = "1-21-4-26-1";
	}
}
