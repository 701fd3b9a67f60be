/*
 * Historical entrust query with a date range. The start and end dates are always sent, and rows
 * are labelled by their entrust_date field.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.BjhgHisEntrustQuery;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter2;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class HistoryEntrustQueryActivity extends AbstractDateRangeQueryActivity {

	@Override
	public void initContent(Bundle savedInstanceState) {
		activityId = "1-21-11-9";
		currentRequestId = 7750;
		super.initContent(savedInstanceState);
		// These are set after super.initContent, so they replace whatever the base class assigned.
		// Clearing dateFieldName and reading entrust_date through nameFilter makes each row's text
		// the entrust date.
		dateFieldName = null;
		nameFilter = new ItemListAdapter2.ItemTextProvider() {
			@Override
			public String getText(ArmoPacket packet) {
				return packet.getString("entrust_date");
			}
		};
	}

	@Override
	protected boolean doQuery() {
		showLoadingDialog();
		String beginDate = startDateInput.getText().toString();
		String endDate = endDateInput.getText().toString();
		BjhgHisEntrustQuery packet = new BjhgHisEntrustQuery();
		// Unlike the deal query, the range is set unconditionally, so empty inputs are sent as
		// empty strings.
		packet.setBeginDate(beginDate);
		packet.setEndDate(endDate);
		TradeRequestSender.sendQuery(packet, resultCallback, true);
		return true;
	}
}
