/*
 * Queries records between the two dates the user typed and shows them through the date-range base
 * class. The function id is chosen from the current account's right type.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;

public class STZhongQianQueryActivity extends AbstractDateRangeQueryActivity {

	@Override
	public void initContent(Bundle savedInstanceState) {
		this.emptyMessage = "没有中签记录！";

		// 设置页面层级
		super.setContentView(R.layout.trade_stock_zhongqian_activity);
		super.initContent(savedInstanceState);

		currentRequestId = 414;

		subTitle = "1-21-4-14";
	}

	@Override
	protected boolean doQuery() {
		showLoadingDialog();
		// Both dates are sent exactly as typed; no format check is done here.
		String startDate = startDateInput.getText().toString();
		String endDate = endDateInput.getText().toString();
		int fundID = 103;
		int tradeType;
		// With no current account, the type falls back to 1. Type 3 gives 112, type 2 gives 111,
		// and any other type keeps 103.
		if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount() != null) {
			tradeType = WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount().getClientRight()
					.getType();
		} else {
			tradeType = 1;
		}

		if (tradeType == 3) {
			fundID = 112;
		} else if(tradeType == 2){
			fundID = 111;
		}

		QueryResponse q = new QueryResponse(fundID, currentRequestId);
		q.setParam("start_date", startDate);
		q.setParam("end_date", endDate);
		// The reply goes to resultCallback, which is handled by the base class under request id
		// 414.
		TradeRequestSender.sendBizRequestAsync(q, resultCallback, true);
		return true;
	}
}
