/*
 * Runs a configurable date-range query. The activity id selects a TradeSysConfig item whose action
 * string supplies the function number and an optional sub-function. The item's date flag decides
 * whether the date inputs are shown and sent. doQuery picks a trade type from the current
 * session's account type and sends the request through TradeRequestSender.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.os.Bundle;
import android.view.View;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class TradeGeneralqueryActivity extends AbstractDateRangeQueryActivity {
	/**
	 * Null when the activity id has no config entry; then the date inputs are hidden and
	 * functionNo stays 0.
	 */
	TradeSysConfig.TradeSysConfigItem configItem = null;

	int functionNo = 0;

	String subFunctionNo = null;

	private boolean isDateJugEnabled() {
		if (configItem != null) {
			return configItem.isDateJug();
		} else {
			return false;
		}
	}

	/**
	 * Splits the action on '-': "5010-2" gives functionNo 5010 and subFunctionNo "2". A
	 * non-numeric first part shows a toast and leaves functionNo at 0, and a missing action leaves
	 * both fields unchanged.
	 */
	private void parseFunctionNo(TradeSysConfig.TradeSysConfigItem item) {
		String functionNoStrings = item != null ? item.getAction() : null;
		if (functionNoStrings == null) {
			StringUtils2.showToast("未配置功能号!");
		} else {
			String[] arrays = functionNoStrings.split("-");
			try {
				functionNo = Integer.valueOf(arrays[0]);
			} catch (Exception e) {
				StringUtils2.showToast("功能号配置错误!");
			}
			if (arrays.length > 1) {
				subFunctionNo = arrays[1];
			}
		}
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		String activityId = getActivityId();
		configItem = WinnerApplication.getInstance().getTradeSysConfig().getTradeItems().get(
				activityId);

		parseFunctionNo(configItem);

		currentRequestId = functionNo;
		super.initContent(savedInstanceState);

		if (!isDateJugEnabled()) {
			dateInputLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected boolean doQuery() {
		// With no session the account type defaults to 1. Types 3, 2 and 4 map to trade types 112,
		// 111 and 18; every other type keeps 103.
		int accountType;
		int tradeType = 103;
		if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null) {
			accountType = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getAccount().getType();
		} else {
			accountType = 1;
		}
		if (accountType == 3) {
			tradeType = 112;
		} else if (accountType == 2) {
			tradeType = 111;
		} else if (accountType == 4) {
			tradeType = 18;
		}
		QueryResponse request = new QueryResponse(tradeType, functionNo);

		if (isDateJugEnabled()) {
			String begin_date = startDateInput.getText().toString();
			String end_date = endDateInput.getText().toString();

			request.addParam("begin_date", begin_date);
			// The begin date is sent under both begin_date and start_date.
			request.addParam("start_date", begin_date);
			request.addParam("end_date", end_date);
		}

		// A blank sub-function number is sent without the extra message argument.
		if (!StringUtils2.isBlank(subFunctionNo)) {
			TradeRequestSender.sendBizRequestWithMsg(request, resultCallback, true, subFunctionNo);
		} else {
			TradeRequestSender.sendBizRequestAsync(request, resultCallback, true);
		}
		return true;
	}

}
