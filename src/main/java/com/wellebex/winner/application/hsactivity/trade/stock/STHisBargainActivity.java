/*
 * Queries historical deals between the two date inputs. When the intent carries search_code, the
 * query is narrowed to that stock and the start date is reset to three months back. Two activity
 * ids add query_mode "2" and send the flag "1".
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;

import java.util.Calendar;
import java.util.Date;

/**
 * 历史成交
 */
public class STHisBargainActivity extends AbstractDateRangeQueryActivity {

	/**
	 * Used as the function id of every query this screen sends.
	 */
	protected int functionId = 103;

	@Override
	public void initContent(Bundle bundle) {
		emptyMessage = "没有成交记录！";
		currentRequestId = 411;
		super.initContent(bundle);
		subTitle = getActivityId();
	}

	@Override
	protected boolean doQuery() {
		// 显示加载
		showLoadingDialog();
		String stockCode = getIntent().getStringExtra("search_code");

		QueryResponse response = new QueryResponse(functionId, currentRequestId);

		if (!TextUtils.isEmpty(stockCode)) {
			response.putField("stock_code", stockCode);
			// When the cached time type is "0", the three-month window is counted from one day
			// earlier.
			long now = System.currentTimeMillis();
			String time = WinnerApplication.getInstance().getDataCache().getValue("trade_history_query_time_type");
			if (time != null && time.equals("0")) {
				now = now - 24 * 60 * 60 * 1000;
			}
			Date nowDate = new Date(now);
			Calendar cal = Calendar.getInstance();
			cal.setTime(nowDate);
			cal.add(Calendar.MONTH, -3);
			// Builds yyyyMMdd with zero padding; Calendar.MONTH is zero-based, hence the +1. For
			// example, month index 2 and day 7 give "03" and "07".
			String startDayStr = "" + cal.get(Calendar.YEAR)
					+ (cal.get(Calendar.MONTH) + 1 > 9 ? "" + (cal.get(Calendar.MONTH) + 1) : "0" + (cal.get(Calendar.MONTH) + 1))
					+ (cal.get(Calendar.DAY_OF_MONTH) > 9 ? "" + cal.get(Calendar.DAY_OF_MONTH) : "0" + cal.get(Calendar.DAY_OF_MONTH));
			// Overwrites the start field, so the date read below is the computed one.
			startDateInput.setText(startDayStr);

		}
		// 获得起始日期字符串
		String startDate = startDateInput.getText().toString();
		// 获得结束日期字符串
		String endDate = endDateInput.getText().toString();

		response.putField("start_date", startDate);
		response.putField("end_date", endDate);
		String titleId = (getActivityId());
		// 发送请求
		if (titleId.equals("1-21-4-30") || titleId.equals("1-21-9-1-13")) {
			response.putField("query_mode", "2");
			TradeRequestSender.sendBizRequestOptMsg(response, resultCallback, "1");
		} else {
			TradeRequestSender.sendBizRequestOptMsg(response, resultCallback, null);
		}

		return true;
	}
}
