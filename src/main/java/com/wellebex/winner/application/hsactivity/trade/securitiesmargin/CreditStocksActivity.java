/*
 * Lists debt records by sending a MarginSloDebitQuery through sendQuery. The subtitle comes from
 * the intent's page_title extra. Request id 722 is assigned after the base setup.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.margin.MarginSloDebitQuery;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class CreditStocksActivity extends AbstractTradeActivity2 {

	@Override
	protected boolean loadData(){
		
		showLoadingDialog();
		TradeRequestSender.sendQuery(new MarginSloDebitQuery(), resultCallback);
		return true;

	}
	@Override
	public void initContent(Bundle savedInstanceState) {
		subTitle = getIntent().getStringExtra("page_title");
		// When the page_title extra is empty, the default subtitle is used, so callers may leave
		// it out.
		if (StringUtils2.isEmpty((CharSequence) subTitle)) {
			subTitle = "1-21-9-3-6";
		}
		setContentView(R.layout.trade_stocklist_activity);
		super.initContent(savedInstanceState);
		this.currentRequestId = 722;
	}
	
	
}
