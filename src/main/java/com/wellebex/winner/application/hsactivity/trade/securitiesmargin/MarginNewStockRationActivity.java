/*
 * Margin-account new-stock subscription screen built on BuyEntrustActivity. It sets the new-share
 * layout, holding function id and flag, and overrides the holdings query to send TradeQuery(112,
 * 107) with an empty position_str and the configured quote_init_date as collect_date.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.application.hsactivity.trade.base.activity.BuyEntrustActivity;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.network.RequestAPI;

/**
 * 两融新股申购
 * 
 */
public class MarginNewStockRationActivity extends BuyEntrustActivity {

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

		TradeQuery tradeQuery = new TradeQuery(112, 107);
		tradeQuery.setInfoByParam("position_str", "");
		// Looked up on every query, so a changed application config takes effect on the next
		// request.
		String quoteinitdate =WinnerApplication.getInstance().getParamConfig().getConfig("quote_init_date");
		tradeQuery.setInfoByParam("collect_date", quoteinitdate);
		RequestAPI.sendJYrequest(tradeQuery, mHandler, true);

	 }
}
