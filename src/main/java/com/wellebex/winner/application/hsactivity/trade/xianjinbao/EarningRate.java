/*
 * Shows the income list: the layout is set before the base class initialises, and currentRequestId
 * is given the same function id, 7413, that the request uses. loadIncomeList then sends a
 * QueryResponse with ofund_type "m" and request_num "10", and its reply goes to the inherited
 * resultCallback.
 */
package com.wellebex.winner.application.hsactivity.trade.xianjinbao;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoViewIncome;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class EarningRate extends
		AbstractSixTradeQueryActivity<SixInfoViewIncome> {

	@Override
	public void initContent(Bundle bundle) {
		super.setContentView(R.layout.trade_list_six_info_activity);
		super.initContent(bundle);
		currentRequestId = 7413;
		loadIncomeList();
	}

	private void loadIncomeList() {
		showProgressDialog();
		QueryResponse request = new QueryResponse(103, 7413);
		request.setParam("ofund_type", "m");
		request.setParam("request_num", "10");
		TradeRequestSender.sendBizRequestWithMsg(request, resultCallback, true,
				"01");
	}
}
