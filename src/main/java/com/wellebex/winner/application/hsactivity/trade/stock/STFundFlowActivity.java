/*
 * Queries fund flow between the start and end dates, sending function 103 under request id 412
 * without a flag, and returns true.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.request.TradeRequestSender;

/**
 * 资金流水查询代码
 */
public class STFundFlowActivity extends AbstractDateRangeQueryActivity {

	@Override
	public void initContent(Bundle bundle) {
		emptyMessage = "没有流水记录！";
		currentRequestId = 412;
		super.initContent(bundle);
		subTitle = "1-21-4-8";
	}

	@Override
	protected boolean doQuery() {
		// 显示加载
		showLoadingDialog();
		// 获得起始日期字符串
		String startDate = startDateInput.getText().toString();
		// 获得结束日期字符串
		String endDate = endDateInput.getText().toString();

		// The request id comes from currentRequestId, which initContent sets before calling super.
		QueryResponse request = new QueryResponse(103,
				currentRequestId);
		request.putField("start_date", startDate);
		request.putField("end_date", endDate);
		// 发送请求
		TradeRequestSender.sendBizRequestNoFlag(request, resultCallback);
		return true;
	}
}
