/*
 * Queries today's bank-securities transfer records and shows them in the inherited six-column
 * list. initContent stores the current account's counter type in flowType before the superclass
 * sets up. loadData picks a request by that type, with start and end date both set to today in
 * GMT+8. handleResultMessage turns a function 501 or 1012 reply into the result view.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;
import android.os.Message;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoViewBsName;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 银证当日流水
 */
public class BankCurDayFlowActivity extends AbstractSixTradeQueryActivity<SixInfoViewBsName> {
	/**
	 * Counter type of the current account, which selects the request loadData builds; 1 is the
	 * fallback when there is no current account.
	 */
	private int flowType = 1;

	@Override
	protected boolean loadData() {

		this.showLoadingDialog();
		// Type 2 uses function 1012 sent through sendTrade. Types 1, 3 and 4 use function 501 with
		// different first arguments through sendTradeRequest. Any other value sends no request but
		// still returns true.
		if (this.flowType == 2) {

			QueryResponse request = new QueryResponse(111, 1012);
			request.setField("start_date", formatDate(System.currentTimeMillis()));
			request.setField("end_date", formatDate(System.currentTimeMillis()));

			TradeRequestSender.sendTrade(request, resultCallback, true);
		} else if (this.flowType == 1) {
			QueryResponse request = new QueryResponse(103, 501);
			request.setField("start_date", formatDate(System.currentTimeMillis()));
			request.setField("end_date", formatDate(System.currentTimeMillis()));

			TradeRequestSender.sendTradeRequest(request, resultCallback);
		} else if (this.flowType == 3) {
			QueryResponse request = new QueryResponse(112, 501);
			request.setField("start_date", formatDate(System.currentTimeMillis()));
			request.setField("end_date", formatDate(System.currentTimeMillis()));

			TradeRequestSender.sendTradeRequest(request, resultCallback);
		} else if (this.flowType == 4) {
			QueryResponse request = new QueryResponse(18, 501);
			request.setField("start_date", formatDate(System.currentTimeMillis()));
			request.setField("end_date", formatDate(System.currentTimeMillis()));

			TradeRequestSender.sendTradeRequest(request, resultCallback);
		}

		return true;
	}

	/**
	 * Builds a yyyyMMdd string in the GMT+8 zone whatever the device zone is. Calendar.MONTH is
	 * zero-based, hence the +1, and values below 10 get a leading zero, so month 3 and day 5 end
	 * in "0305".
	 */
	public static String formatDate(long timestamp) {
		Date date = new Date(timestamp);
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		c.setTime(date);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		return new StringBuilder().append(c.get(Calendar.YEAR)).append(month > 9 ? Integer.toString(month) : "0" + month)
				.append(day > 9 ? Integer.toString(day) : "0" + day).toString();
	}

	@Override
	public void initContent(Bundle icicle) {
		this.flowType = 1;
		if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount() != null) {

			this.flowType = WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount().getAccountInfo()
					.getCounterType();
		}
		setContentView(R.layout.trade_stocklist_activity);
		super.initContent(icicle);
		this.subTitle = "1-21-6-3";

	}

	@Override
	protected void handleResultMessage(Message message) {

		// Messages without a ResponseMessage payload return before the loading dialog is
		// dismissed.
		if (message.obj == null || !(message.obj instanceof ResponseMessage))
			return;
		dismissLoadingDialog();
		ResponseMessage responseMessage = (ResponseMessage) message.obj;
		if (!"0".equals(responseMessage.getErrorNo())) {// 交易结果错误信息
			dismissLoadingDialog();
			StringUtils2.showToast(responseMessage.getErrorInfo());
			return;
		}
		int functionId = responseMessage.getFunctionId();
		byte[] responseData = responseMessage.getMessageBody();
		this.dismissLoadingDialog();
		if (responseData == null)
			return;
		QueryResponse r = new QueryResponse(responseData);
		switch (functionId) {

		case 501:
		case 1012:
			if (r.getDataSet() != null) {
				showResultView(r);
				// showResultView runs before the row check, so an empty reply still reaches the
				// result view and then adds a no-records toast; a null data set skips both.
				if (r.getRowCount() <= 0) {
					this.showToast("没有流水记录!");
				}
			}
			break;
		}
	}
}
