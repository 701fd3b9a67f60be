/*
 * Shows the detail rows of a trade query result. initContent reads an index from the launching
 * intent, fetches the QueryResponse that ActivityNavigator holds under that index, and gives the
 * base class an adapter built by ViewFactory. The title resource id also comes from the intent
 * extra tid, defaulting to the stock detail title, and getTitleText resolves it. Tapping a list
 * item does nothing.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ViewFactory;

/**
 * 查看交易记录明细
 */
public class TradeDetailActivity extends AbstractTradeActivity2 {
	private int titleId ;

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.winner_detail_activity);

		Intent intent = getIntent();
		int index = intent.getIntExtra("dataset_index", 0);
		QueryResponse response = (QueryResponse) ActivityNavigator.getCallbackAndNotify(index);
		setAdapter(ViewFactory.buildDetailList(getApplicationContext(), response));
		titleId = intent.getIntExtra("tid", R.string.stock_detail_activity_title);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}

	@Override
	public CharSequence getTitleText() {
		return getResources().getString(titleId);
	}

}
