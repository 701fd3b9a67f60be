/*
 * Queries historical entrusts between the start and end dates, sending function 103 under request
 * id 421 without a flag, and returns true.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;
import android.os.Handler;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.request.TradeRequestSender;

/**
 * 历史委托
 */
public class STHisEntrustActivity extends AbstractDateRangeQueryActivity {

	@Override
	public void initContent(Bundle bundle) {
		currentRequestId = 421;
		super.initContent(bundle);
		subTitle = "1-21-4-11";
	}

	@Override
	protected boolean doQuery() {
		// 显示加载
		showLoadingDialog();
		// 获得起始日期字符串
		String startDate = startDateInput.getText().toString();
		// 获得结束日期字符串
		String endDate = endDateInput.getText().toString();
		// 查询历史委托
		QueryResponse request = new QueryResponse(103, currentRequestId);
		request.putField("start_date", startDate);
		request.putField("end_date", endDate);

		// The casts choose the ArmoPacket and Handler overload of the send method.
		TradeRequestSender.sendBizRequestNoFlag((ArmoPacket) request, (Handler) resultCallback);
		return true;
	}
}
