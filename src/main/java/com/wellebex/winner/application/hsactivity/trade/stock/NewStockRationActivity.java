/*
 * Regular-account new-stock subscription screen built on BuyEntrustActivity. It matches the margin
 * variant except that its holdings query is TradeQuery(103, 107) and sends no collect_date.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.application.hsactivity.trade.base.activity.BuyEntrustActivity;
import com.wellebex.winner.network.RequestAPI;

/**
 * 新股申购
 * 
 */
public class NewStockRationActivity extends BuyEntrustActivity {

	protected void setEntrustContentView()
	{
		setContentView(R.layout.trade_stock_buynewstock_activity);

		mStockHoldFuncId = 107;
		XGSG_FLAG = true;

	}
	
	public CharSequence getCustomeTitle() {

        return "新股申购";
    }
	
	@Override
	protected void requestChiCang(){

		// Only position_str is set, to an empty string, before the query is sent through mHandler.
		TradeQuery tradeQuery = new TradeQuery(103, 107);
		tradeQuery.setInfoByParam("position_str", "");
		RequestAPI.sendJYrequest(tradeQuery, mHandler, true);

	 }
}
