/*
 * Screen for the user's repurchase holdings, with three tabs (calendar, detail, closed) over a
 * shared history list plus a summary of principal and interest. On open and on refresh it sends a
 * debit summary request and runs query(); the summary reply comes back through onOtherEvent and
 * fills four text views. queryType is set by the tab buttons and decides three things: which
 * request createHistroyPacket builds and which button it highlights, which adapter createAdapter
 * returns, and whether showResult uses calendar handling or the parent's. createPacket checks the
 * entered dates before asking for the tab's packet.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.srp.DebitSummaryResponse;
import com.wellebex.armo.sdk.common.srp.ExchangeTypeRequest;
import com.wellebex.armo.sdk.common.srp.SrpContractQueryRequest;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeHistroyPage;
import com.wellebex.winner.application.hsactivity.trade.base.items.InfoGridAdapter;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter.DateGroupAdapter;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter.RepurchaseCalendarAdapter;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 我的回购
 */
public class MyRepurchaseActivity extends WinnerTradeHistroyPage implements
		View.OnClickListener {
	private static final int TYPE_CALENDAR = 1;
	private static final int TYPE_DETAIL = 2;
	private static final int TYPE_CLOSED = 3;
	private TextView totalPrincipalView;
	private TextView totalInterestView;
	private TextView settledInterestView;
	private TextView unsettledInterestView;
	private Button calendarButton;
	private Button detailButton;
	private Button closedButton;
	/**
	 * Selects the active tab; its three constants drive packet building, adapter choice and result
	 * handling.
	 */
	private int queryType = TYPE_CALENDAR;
	/**
	 * While true, the detail tab sends empty back-date bounds instead of the entered dates.
	 * onClick sets it to false after the detail tab's query() call.
	 */
	private boolean useDefaultRange = true;

	private void bindViews() {
		totalPrincipalView = (TextView) findViewById(R.id.zongbenjin_tv);
		totalInterestView = (TextView) findViewById(R.id.zonglixi_tv);
		settledInterestView = (TextView) findViewById(R.id.yijielixi_tv);
		unsettledInterestView = (TextView) findViewById(R.id.weijielixi_tv);
		calendarButton = (Button) findViewById(R.id.rili_btn);
		detailButton = (Button) findViewById(R.id.mingxi_btn);
		closedButton = (Button) findViewById(R.id.yiliaojie_btn);

		calendarButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);
		closedButton.setOnClickListener(this);
	}

	@Override
	protected String getGroupName() {
		return "date_back";
	}

	/**
	 * Shows progress and sends the summary request; its reply is handled in onOtherEvent.
	 */
	public void loadDebitSummary() {
		showProgressDialog();
		TradeRequestSender.sendTrade(new DebitSummaryResponse(), tradeResponseHandler, true);
	}

	/** Reloads the summary and the list, as the page does when it opens. */
	public void refreshData() {
		loadDebitSummary();
		query();
	}

	@Override
	protected ArmoPacket createHistroyPacket(final String startDate,
			final String endDate) {
		TradeRequest request = null;
		// Each branch highlights its own button and resets the other two, so the buttons follow
		// queryType. The calendar request takes no dates and shows the cal_tips hint, which the
		// other tabs hide.
		if (TYPE_CALENDAR == queryType) {
			calendarButton.setBackgroundResource(R.drawable.repurchase_btn_select);
			detailButton.setBackgroundResource(R.drawable.repurchase_btn_default);
			closedButton.setBackgroundResource(R.drawable.repurchase_btn_default);
			showProgressDialog();
			findViewById(R.id.cal_tips).setVisibility(View.VISIBLE);
			request = new ExchangeTypeRequest();
		} else if (TYPE_DETAIL == queryType) {
			detailButton.setBackgroundResource(R.drawable.repurchase_btn_select);
			calendarButton.setBackgroundResource(R.drawable.repurchase_btn_default);
			closedButton.setBackgroundResource(R.drawable.repurchase_btn_default);
			findViewById(R.id.cal_tips).setVisibility(View.GONE);
			showProgressDialog();
			final SrpContractQueryRequest r = new SrpContractQueryRequest();
			request = r;
			// Begin and end dates stay empty; only the back dates carry a range, and only once
			// useDefaultRange is false.
			r.setQueryType("33");
			r.setBeginDate("");
			r.setEndDate("");
			if (useDefaultRange) {
				r.setBackBeginDate("");
				r.setBackEndDate("");
			} else {
				r.setBackBeginDate(startDate);
				r.setBackEndDate(endDate);
			}
		} else if (TYPE_CLOSED == queryType) {
			closedButton.setBackgroundResource(R.drawable.repurchase_btn_select);
			detailButton.setBackgroundResource(R.drawable.repurchase_btn_default);
			calendarButton.setBackgroundResource(R.drawable.repurchase_btn_default);
			findViewById(R.id.cal_tips).setVisibility(View.GONE);
			showProgressDialog();
			final SrpContractQueryRequest r = new SrpContractQueryRequest();
			request = r;
			// The closed tab always sends the entered start and end as back dates.
			r.setQueryType("2");
			r.setBeginDate("");
			r.setEndDate("");
			r.setBackBeginDate(startDate);
			r.setBackEndDate(endDate);
		}
		return request;
	}

	@Override
	public void initContent(final Bundle savedInstanceState) {
		// The parent is set up first. bindViews must run before query(), since createHistroyPacket
		// changes the tab buttons' backgrounds.
		super.initContent(savedInstanceState);
		bindViews();
		loadDebitSummary();
		query();
	}

	@Override
	protected void showResult(final QueryResponse response) {
		// The adapter is reset on every call, so each calendar response gets a fresh adapter from
		// createAdapter. A null response only resets columnIndexes.
		adapter = null;
		if (TYPE_CALENDAR == queryType) {
			if (columnIndexes == null) {
				columnIndexes = new ArrayList<Integer>(6);
			} else {
				columnIndexes.clear();
			}

			if (response != null && response.getRowCount() >= 0) {
				// When the response has field-to-index data, the first two headers are relabelled
				// and the third header is hidden.
				if (response.getField2Indices() != null) {
					titleViews[0].setText("变动原因");
					titleViews[1].setText("预估出账金额");
					titleViews[2].setVisibility(View.GONE);
				}

				if (adapter == null) {
					adapter = createAdapter();
					listView.setAdapter(adapter);
				}
				// An empty result shows a toast and detaches the adapter, leaving the list blank.
				if (response.getRowCount() == 0) {
					StringUtils2.showToast(this, "无记录");
					adapter = null;
					listView.setAdapter(null);
				} else {
					adapter.setSixColumnData(response, columnIndexes);
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			super.showResult(response);
		}
	}

	@Override
	public CharSequence getTitleText() {
		return "";
	}

	@Override
	protected void onOtherEvent(final ResponseMessage msg) {
		final int fid = msg.getFunctionId();
		final byte[] data = msg.getData();
		if (data != null) {
			// Only the summary reply is handled here; other function ids and null data are
			// ignored.
			if (28540 == fid) {
				final DebitSummaryResponse result = new DebitSummaryResponse(
						data);
				totalPrincipalView.setText(result.getTotalDebit());
				totalInterestView.setText(result.getInterestDebit());
				settledInterestView.setText(result.getSettleUnreInterest());
				// Unsettled interest is total interest minus settled interest, for example 12.5 -
				// 4.0 = 8.5, computed as a decimal. A non-numeric field throws
				// NumberFormatException from the BigDecimal constructor.
				final BigDecimal unsettledInterest = new BigDecimal(result
						.getInterestDebit())
						.subtract(new BigDecimal(result.getSettleUnreInterest()));
				unsettledInterestView
				.setText(unsettledInterest.toPlainString());
			}
		}
	}

	@Override
	protected InfoGridAdapter createAdapter() {
		// The calendar tab uses RepurchaseCalendarAdapter. Detail and closed share
		// DateGroupAdapter, and both are built with the "date_back" group name.
		return TYPE_CALENDAR == queryType ? new RepurchaseCalendarAdapter(this,
				getGroupName()) : new DateGroupAdapter(this, getGroupName());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.my_purchase_activity;
	}

	/**
	 * 校验起止日期并生成查询请求包
	 */
	@Override
	protected ArmoPacket createPacket() {
		ArmoPacket p = null;

		if (startDateEdit != null && endDateEdit != null) {

			final String startDateStr = startDateEdit.getText().toString();
			final String endDateStr = endDateEdit.getText().toString();

			// When both dates are present they are compared as yyyyMMdd integers. An end before
			// the start shows a message, closes the progress dialog and returns null.
			if (!TextUtils.isEmpty(startDateStr)
					&& !TextUtils.isEmpty(endDateStr)) {
				final int startDate = Integer.parseInt(startDateStr);
				final int endDate = Integer.parseInt(endDateStr);

				if (endDate < startDate) {
					showMessage("截止时间不能早于起始时间！");
					dismissProgressDialog();
					return p;
				}

			}

			// The list is reset through showResult(null) before the tab's packet is built.
			showResult((QueryResponse) null);
			p = createHistroyPacket(startDateStr, endDateStr);
		} else {
			// Without both date fields no packet is built, and the progress dialog is closed.
			dismissProgressDialog();
		}
		return p;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.rili_btn:// 日历
			queryType = TYPE_CALENDAR;
			showProgressDialog();
			// The calendar tab hides the date row; the detail and closed tabs show it.
			findViewById(R.id.date_row).setVisibility(View.GONE);
			query();
			break;
		case R.id.mingxi_btn:// 明细
			queryType = TYPE_DETAIL;
			findViewById(R.id.date_row).setVisibility(View.VISIBLE);
			showProgressDialog();
			// The detail tab clears both dates before querying.
			startDateEdit.setText("");
			endDateEdit.setText("");
			query();
			useDefaultRange = false;
			break;
		case R.id.yiliaojie_btn:// 已了结
			queryType = TYPE_CLOSED;
			findViewById(R.id.date_row).setVisibility(View.VISIBLE);
			showProgressDialog();
			// The closed tab fills a default range into both fields before querying.
			StringUtils2.fillDefaultDateRange(startDateEdit, endDateEdit);
			query();
			break;
		default:
			break;
		}
	}
}
