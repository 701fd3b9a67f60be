/*
 * Shows the transfer records under request id 9605, in either today mode or history mode. The mode
 * is read from a cached boolean flag each time it is needed. History mode adds begin_date and
 * end_date, taken from the date inputs, to the query. Today mode hides those inputs and sends the
 * query with no dates.
 */
package com.wellebex.winner.application.hsactivity.trade.multibank;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class MultiBankTransferDetailActivity extends
		AbstractDateRangeQueryActivity {

	@Override
	public void initContent(Bundle savedInstanceState) {
		currentRequestId = 9605;
		setContentView(R.layout.trade_stocklist_activity);
		subTitle = "1-21-7-7";
		super.initContent(savedInstanceState);
		// Runs after super.initContent, so the date input view is already in the layout when it is
		// hidden.
		if (!isHistoryMode()) // 当天查询，不显示日期输入框
			hideDateInput();
	}

	@Override
	protected boolean doQuery() {
		showLoadingDialog();
		QueryResponse query = new QueryResponse(StringUtils2.getSubSystemNo(),
				9605);
		// The date fields are only set in history mode. The text from the inputs is sent exactly
		// as typed.
		if (isHistoryMode()) {// 历史查询
			String begin = startDateInput.getText().toString();
			String end = endDateInput.getText().toString();
			query.setField("begin_date", begin);
			query.setField("end_date", end);
		}
		TradeRequestSender.sendRequest(resultCallback, query);
		return true;
	}

	private void hideDateInput() {
		ViewGroup dateInput = (ViewGroup) findViewById(R.id.date_input);
		dateInput.setVisibility(View.GONE);
	}

	private boolean isHistoryMode() {
		// Reads the flag from the application's shared data cache, so the mode is whatever the
		// cache holds when this is called.
		return WinnerApplication.getInstance().getDataCache()
				.getBoolean("multibank_transfer_ishistory");
	}

}
