/*
 * Opens a pager over the statement records passed in through the intent, one page per record,
 * using the statement pager adapter.
 */
package com.cylelor.trade.query;

import android.os.Bundle;

import com.cylelor.trade.query.adapter.TradeQueryBaseDetailPagerAdapter;
import com.cylelor.trade.query.adapter.TradeQueryStatementDetailPagerAdapter;
import com.cylelor.trade.query.domain.StatementItem;

import java.util.ArrayList;
import java.util.List;

public class TradeQueryStatementDetailActivity extends
		TradeQueryBaseDetailActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("对账单明细");
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Object> initDetailDataList() {
		// Expects a serialized StatementItem list under detail. addAll copies it into the
		// List<Object> that the base detail activity works with.
		List<StatementItem> statementItem = (List<StatementItem>) this
				.getIntent().getExtras().getSerializable("detail");
		List<Object> detailValueList = new ArrayList<Object>();
		detailValueList.addAll(statementItem);
		return detailValueList;
	}

	@Override
	public TradeQueryBaseDetailPagerAdapter createAdapter() {
		return new TradeQueryStatementDetailPagerAdapter(
				getSupportFragmentManager());
	}
}
