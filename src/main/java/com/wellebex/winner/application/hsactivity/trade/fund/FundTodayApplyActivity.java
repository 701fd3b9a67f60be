/*
 * Lists fund query results fetched with sendQueryWithFlag(false) under request id 7410, showing
 * each row through ItemListAdapter2 with SixInfoViewBsName items. The needRefresh flag makes
 * onResume reload the list once after initContent.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter2;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoViewBsName;
import com.wellebex.winner.request.TradeRequestSender;

public class FundTodayApplyActivity extends AbstractTradeActivity2 {

	@Override
	protected boolean loadData() {
		showLoadingDialog();
		TradeRequestSender.sendQueryWithFlag(resultCallback, false);
		return true;
	}
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_stocklist_activity);
		currentRequestId = 7410;
		super.initContent(savedInstanceState);
		// Set after super.initContent, so the first onResume triggers one load.
		needRefresh = true;
		subTitle = "1-21-5-7";
	}

	
	@Override
	protected void showResultView(QueryResponse arr) {
		fillHeaderLabels(arr);
		
		ItemListAdapter2<SixInfoViewBsName> adapter = new ItemListAdapter2<SixInfoViewBsName>(getApplicationContext(), SixInfoViewBsName.class);
		adapter.bindWithField(arr, "");
		setAdapter(adapter);
	}
	
	/**
	 * 为 true 时在 onResume 中重新加载数据 <br>
	 */
	protected static boolean needRefresh = false;
	

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads once and then clears the flag, so later resumes keep the current list.
		if(needRefresh){
			loadData();
			needRefresh = false;
		}
	}

}
