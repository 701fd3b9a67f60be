/*
 * Queries statements over a date range: doQuery reads the start and end inputs, sends them with
 * deliver_type "1" under request id 308, and returns true.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;

/**
 * 查看对帐单
 */
public class STCheckBillActivity extends AbstractDateRangeQueryActivity {

	@Override
	public void initContent(Bundle bundle) {
		emptyMessage = "没有对账单记录！";
		currentRequestId = 308;
		super.initContent(bundle);
		defaultValue = "checkbill";
		subTitle = "1-21-4-16";
	}

	@Override
	protected boolean doQuery() {
		// 显示加载
		showLoadingDialog();
		// 获得起始日期字符串
		String startDate = startDateInput.getText().toString();
		// 获得结束日期字符串
		String endDate = endDateInput.getText().toString();
		int funcId = 0;
		// Margin accounts use function 112 and all others use 103; the request id 308 stays the
		// same in both cases.
		if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().isMarginAccount()) {
			funcId = 112;
		} else {
			funcId = 103;
		}
		// 发送请求
		QueryResponse zjgsRequset = new QueryResponse(funcId, 308);
		zjgsRequset.putField("start_date", startDate);
		zjgsRequset.putField("end_date", endDate);
		zjgsRequset.putField("deliver_type", "1");
		// 发送请求
		TradeRequestSender.sendQueryRequest(zjgsRequset, resultCallback);
		return true;
	}

}
