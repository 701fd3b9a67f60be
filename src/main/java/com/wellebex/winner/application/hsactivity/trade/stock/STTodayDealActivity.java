/*
 * Queries the current account's trades for today and shows the reply in the list screen of the
 * base class. initContent sets the request id, the empty-list text and the layout before the base
 * setup runs. loadData then picks the function id from the account's right type, and picks the
 * query mode from the activity id.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;

public class STTodayDealActivity extends AbstractTradeActivity2 {

	private int functionId = 103;

	@Override
	protected boolean loadData() {
		showLoadingDialog();

		QueryResponse queryTodayDealRequest = null;

		// An account right type of 3 switches the function id from 103 to 112, and every other
		// type keeps the value of the functionId field.
		if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount().getClientRight().getType() == 3) {
			queryTodayDealRequest = new QueryResponse(112, currentRequestId);
		} else {
			// 查询当日成交
			queryTodayDealRequest = new QueryResponse(functionId, currentRequestId);
		}

		String as = getActivityId();

		// Only these two activity ids add query_mode "2" and pass "1" as the last send argument;
		// every other id passes null.
		if (as.equals("1-21-4-31") || as.equals("1-21-9-1-14")) {
			queryTodayDealRequest.setParam("query_mode", "2");
			TradeRequestSender.sendBizRequestWithMsg(queryTodayDealRequest, resultCallback, true, "1");
		} else {
			TradeRequestSender.sendBizRequestWithMsg(queryTodayDealRequest, resultCallback, true, null);
		}

		return true;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// 初始化字段
		currentRequestId = 402;
		emptyMessage = "当日没有成交！";

		// 设置页面层级
		super.setContentView(R.layout.trade_stocklist_activity);
		super.initContent(savedInstanceState);

		// 记录当前Tab页代码
		subTitle = "1-21-4-10";
	}
}
