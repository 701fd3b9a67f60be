/*
 * Shows the fund search screen with a title chosen by the int extra "fund_search_type_key"
 * (default 1): 1 historical trades, 2 today's applications, 3 historical applications; any other
 * value keeps the historical-trades title.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;

public class FundSearchActivity extends TradeAccountActivity {
	private int searchType = 1;
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_fund_search_activity);
		searchType = getIntent().getIntExtra("fund_search_type_key", 1);
	}
	
	@Override
	public CharSequence getTitleText() {
		String title = "历史成交查询";
		switch(searchType){
		case 1:
			title = "历史成交查询";
			break;
		case 2:
			title = "当日申请查询";
			break;
		case 3:
			title = "历史申请查询";
			break;
		}
		return title;
	}
}
