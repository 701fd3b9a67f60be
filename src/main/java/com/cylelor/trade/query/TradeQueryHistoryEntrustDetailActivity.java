/*
 * Detail pager for history-entrust records: it sets the screen title and feeds the base pager with
 * the records carried in the intent.
 */
package com.cylelor.trade.query;

import android.os.Bundle;

import com.cylelor.trade.query.adapter.TradeQueryBaseDetailPagerAdapter;
import com.cylelor.trade.query.adapter.TradeQueryHistoryEntrustDetailPagerAdapter;
import com.cylelor.trade.query.domain.HistoryCommissionItem;

import java.util.ArrayList;
import java.util.List;

public class TradeQueryHistoryEntrustDetailActivity extends TradeQueryBaseDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("历史委托明细");
	}

	@Override
	public List<Object> initDetailDataList() {
		// Reads the "detail" extra as a serializable list of HistoryCommissionItem. The base calls
		// this only when extras exist, and the list is copied into a new List<Object> for the
		// shared pager adapter.
		List<HistoryCommissionItem> detailDataList = (List<HistoryCommissionItem>) getIntent().getExtras().getSerializable("detail");
		List<Object> objectList = new ArrayList<Object>();
		objectList.addAll(detailDataList);
		return objectList;
	}

	@Override
	public TradeQueryBaseDetailPagerAdapter createAdapter() {
		return new TradeQueryHistoryEntrustDetailPagerAdapter(getSupportFragmentManager());
	}
}
