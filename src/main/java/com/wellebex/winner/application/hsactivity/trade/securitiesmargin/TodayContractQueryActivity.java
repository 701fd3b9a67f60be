/*
 * Queries contracts made today: loadData sends request 28501 with begin_date and end_date both set
 * to the current date as formatted by formatDate, and the reply goes to resultCallback.
 * initContent sets the matching request id and subtitle before the base setup runs.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TodayContractQueryActivity
		extends
		AbstractTradeActivity2 {

	/**
	 * Builds a yyyyMMdd string in the GMT+8 zone whatever the device zone is; month and day are
	 * zero-padded to two digits, so month 3 and day 15 give "0315" after the four-digit year,
	 * while month 10 and day 9 give "1009".
	 */
	public static String formatDate(long timestamp) {
		Date date = new Date(timestamp);
		Calendar calendar = Calendar.getInstance(TimeZone
				.getTimeZone("GMT+8"));
		calendar.setTime(date);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return calendar.get(Calendar.YEAR)
				+ (month > 9 ? Integer.toString(month) : "0"
						+ month)
				+ (day > 9 ? Integer.toString(day) : "0"
						+ day);
	}

	@Override
	protected boolean loadData() {
		showLoadingDialog();
		QueryResponse commReq = new QueryResponse(112, 28501);
		commReq.setParam("query_type", "");
		commReq.setParam("begin_date", formatDate(System.currentTimeMillis()));
		commReq.setParam("end_date", formatDate(System.currentTimeMillis()));
		TradeRequestSender.sendBizRequestAsync(commReq, resultCallback, true);
		return true;

	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		currentRequestId = 28501;
		setContentView(R.layout.trade_stocklist_activity);
		subTitle = "1-21-9-5-14";
		super.initContent(savedInstanceState);
	}

}
