/*
 * Reuses the entrust query screen to list reservations: loadData calls queryReservation instead of
 * the entrust query, and the activity id "1-21-11-16" makes operation 3 show the
 * no-more-reservation dialog.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou;

import android.os.Bundle;

import com.wellebex.winner.request.TradeRequestSender;

import java.util.HashMap;
import java.util.Map;

/**
 * 已预约，不在续做
 */
public class BuZaiXuZuoYuYueActivity extends TDEntrustQueryActivity {

	@Override
	public String getExtraTitle() {
		return "预约";
	}

	@Override
	protected boolean loadData() {
		TradeRequestSender.queryReservation(resultCallback);
		return true;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);

		// Assigned after super.initContent, so these replace the parent's 7720 and "1-21-11-8" for
		// every later request and comparison.
		currentRequestId = 7727;
		useTradeButtons = true;
		activityId = "1-21-11-16";

		Map<Integer, String> params = new HashMap<Integer, String>(4);
		// Key 3 is labelled with "预约"; addPlugin passes this map to the row adapter through
		// setLabelMap.
		params.put(3, getExtraTitle());
		super.setExtraParams(params);

	}

}
