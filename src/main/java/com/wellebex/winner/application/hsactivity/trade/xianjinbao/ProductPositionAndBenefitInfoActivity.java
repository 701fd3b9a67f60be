/*
 * Shows the position list: the layout is set before the base class initialises, and
 * currentRequestId is given the same function id, 7411, that the request uses. loadPositionList
 * sends a QueryResponse with ofund_type "m" and request_num "10" through sendBizRequestAsync, and
 * its reply goes to resultCallback.
 */
package com.wellebex.winner.application.hsactivity.trade.xianjinbao;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoViewIncome;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class ProductPositionAndBenefitInfoActivity extends
		AbstractSixTradeQueryActivity<SixInfoViewIncome> {
	 
	@Override
	public void initContent(Bundle bundle) {
		super.setContentView(R.layout.trade_list_six_info_activity);
		super.initContent(bundle);
		currentRequestId = 7411;
		loadPositionList();
	}
	
	private void loadPositionList() {
		showProgressDialog();
		QueryResponse request = new QueryResponse(103, 7411);
		request.setParam("ofund_type", "m");
		request.setParam("request_num", "10");
		TradeRequestSender.sendBizRequestAsync(request, resultCallback, true);
	}
}
