/*
 * Lists financing history records for a date range and narrows them by the "type" passed in the
 * intent. doQuery sends a begin/end-date request with srp_kind "1". handleResponse parses the
 * reply and shows an error if the return code is set and not "0". Otherwise it drops rows by
 * funder_type and hands the rest to showResultView.
 */
package com.wellebex.winner.application.hsactivity.trade.rongzidaxin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.srp.BeginEndDateRequest;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter2;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * 
 * 融资历史查询界面
 * 
 */
public class RZDXHistoryQueryActivity extends AbstractDateRangeQueryActivity {
	/**
	 * Default "1"; initContent replaces it with the intent's "type" extra.
	 */
	String queryType = "1";

	private void hideDateInput() {
		ViewGroup vg = (ViewGroup) findViewById(R.id.date_input);
		vg.setVisibility(View.GONE);
	}

	private boolean isDateRangeEnabled() {
		return true;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		queryType = getIntent().getStringExtra("type");
		subTitle = getIntent().getStringExtra("fromActivity");
		// Set before super.initContent so the id is already in place while base setup runs.
		currentRequestId = 7757;
		super.initContent(savedInstanceState);

		// 是否支持按时间查询
		if (!isDateRangeEnabled()) {
			hideDateInput();
		}
		dateFieldName = null;

		// Row label used by the list adapter: the record's entrust_date.
		nameFilter = new ItemListAdapter2.ItemTextProvider() {

			@Override
			public String getText(ArmoPacket rowData) {
				return rowData.getString("entrust_date");
			}
		};
	}

	@Override
	protected void handleResponse(byte[] rawData, int requestId) {
		resultSet = new QueryResponse(rawData);
		resultSet.setFunctionId(requestId);
		if (resultSet != null && resultSet.getResultData() != null) {
			if (!StringUtils2.isEmpty(resultSet.getReturnCode()) && !"0".equals(resultSet.getReturnCode())) {// 错误返回
				// Falls back to emptyMessage when the server gave no error text.
				if (!TextUtils.isEmpty(resultSet.getErrorInfo())) {// 有错误信息提示信息
					showMessage(resultSet.getErrorInfo());
				} else {
					showMessage(emptyMessage);
				}
			} else { // 成功返回&无错误返回
				// Type "1" keeps only funder_type "01", type "2" removes those, and any other type
				// keeps all rows. After a delete, i steps back because later rows move to lower
				// indices. Example: rows [01, 02, 01] with type "1" delete index 1, then re-check
				// index 1, which now holds the last "01".
				for (int i = 0; i < resultSet.getRowCount(); i++) {
					resultSet.setIndex(i);
					if (queryType.equals("1")) {
						if (!"01".equals(resultSet.getString("funder_type"))) {
							resultSet.deleteRow(i);
							i--;
						}
					} else if (queryType.equals("2")) {
						if ("01".equals(resultSet.getString("funder_type"))) {
							resultSet.deleteRow(i);
							i--;
						}
					}
				}
				showResultView(resultSet);
				// A list emptied by filtering still gets a message, so a fully filtered result is
				// not silent.
				if (resultSet.getRowCount() == 0 && !StringUtils2.isEmpty(emptyMessage)) {
					showMessage(emptyMessage);
				}
			}
		}
	}

	@Override
	protected boolean doQuery() {
		showLoadingDialog();
		String startDate = startDateInput.getText().toString();
		String endDate = endDateInput.getText().toString();
		BeginEndDateRequest request = new BeginEndDateRequest();
		// The dates are sent as typed in the inputs, with no format check here.
		if (isDateRangeEnabled()) {
			request.setBeginDate(startDate);
			request.setEndDate(endDate);
		}
		request.setString("srp_kind", "1");
		TradeRequestSender.sendBizRequestAsync(request, resultCallback, true);
		return true;
	}

}
