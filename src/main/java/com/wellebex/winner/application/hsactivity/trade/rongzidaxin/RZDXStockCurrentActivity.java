/*
 * Shows contract rows from SrpContractQueryRequest (query type "0"), filtered by the intent's type
 * extra: type "1" keeps only rows whose funder_no is "1", and type "2" removes exactly those.
 * initContent fixes the request id to 7786, hides the inherited date inputs and supplies
 * entrust_date as item text. doQuery sends the query, and handleResponse filters and shows the
 * reply.
 */
package com.wellebex.winner.application.hsactivity.trade.rongzidaxin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.srp.SrpContractQueryRequest;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter2;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * 可赎回/可购回合约查询
 */
public class RZDXStockCurrentActivity extends
		AbstractDateRangeQueryActivity {

	String type = "1";

	@Override
	public void initContent(Bundle savedInstanceState) {
		currentRequestId = 7786;
		setContentView(R.layout.trade_stocklist_activity);
		super.initContent(savedInstanceState);
		type = getIntent().getStringExtra("type");
		subTitle = getIntent().getStringExtra("fromActivity");
		// No date field is used, matching the hidden date-range input.
		dateFieldName = null;

		// Gives the base list each row's entrust_date as its item text.
		nameFilter = new ItemListAdapter2.ItemTextProvider() {
			@Override
			public String getText(ArmoPacket packet) {
				return packet.getString("entrust_date");
			}
		};
		hideDateInput();

	}
	private void hideDateInput() {
		View view = findViewById(R.id.date_input);
		ViewGroup viewGroup = (ViewGroup) view;
		// The date_input view must be a ViewGroup; GONE also removes the space it took.
		viewGroup.setVisibility(View.GONE);
	}

	@Override
	protected void handleResponse(byte[] result, int currentRequestId) {
		resultSet = new QueryResponse(result);
		resultSet.setFunctionId(currentRequestId);

		if (resultSet != null && resultSet.getDataset() != null) {
			if (StringUtils2.isEmpty((CharSequence) resultSet.getErrorNo()) || "0".equals(resultSet.getErrorNo())) {
				for (int i = 0; i < resultSet.getRowCount(); i++) {
					resultSet.setIndex(i);

					if (type.equals("1")) {
						// Type "1" keeps only funder_no "1", so rows with a null or any other code
						// are removed too.
						if (!"1".equals(resultSet.getString("funder_no")))
						{
							resultSet.deleteRow(i);
							// Steps back so the row that shifted into i is checked.
							i--;
						}
					} else if (type.equals("2")) {
						if ("1".equals(resultSet.getString("funder_no"))) {
							resultSet.deleteRow(i);
							i--;
						}
					}
				}

				showResultView(resultSet);
				// The empty message is shown only when filtering leaves no rows.
				if (resultSet.getRowCount() == 0 && !StringUtils2.isEmpty((CharSequence) emptyMessage)) {
					showMessage(emptyMessage);
				}
			} else {
				if (!TextUtils.isEmpty(resultSet.getErrorInfo())) {
					showMessage(resultSet.getErrorInfo());
				} else {
					showMessage(emptyMessage);
				}
			}
		}
	}

	@Override
	protected boolean doQuery() {
		showProgressDialog();
		SrpContractQueryRequest request = new SrpContractQueryRequest();
		request.setQueryType("0");
		request.setSrpKind("1");
		TradeRequestSender.sendRequest(request, resultCallback, true);
		return true;
	}
}
