/*
 * Sell entrust page variant that inflates the market-order layout, hides its price row and shows
 * no price hint for any exchange type.
 */
package com.wellebex.winner.trade.bus.entrust2;

import android.content.Context;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.items.TradeMarketEntrustView;
import com.wellebex.winner.views.tab.TabPageController;

public class StockMarketBuyCompactView  extends SellEntrustPage {

	public StockMarketBuyCompactView(Context context,TabPageController controller) {
		super(context,controller);
	}

	@Override
	protected String getPriceHint(String exchangeType) {
		return "";
	}
	
	@Override
	protected void initLayout() {
		inflate(getContext(), R.layout.trade_stock_marketbuy_activity,this);
		// The cast assumes the view with id tradenormalentrustview in this layout is a
		// TradeMarketEntrustView.
		TradeMarketEntrustView marketEntrustView = (TradeMarketEntrustView) this.findViewById(R.id.tradenormalentrustview);
		marketEntrustView.setPriceRowVisibility(GONE);
	}
}
