/*
 * Market-order sell page: reuses the limit sell page with the market layout and its price row
 * hidden. It returns an empty price warning.
 */
package com.wellebex.winner.trade.bus.stock;

import android.content.Context;
import android.view.View;

import com.wellebex.winner.application.hsactivity.trade.items.TradeMarketEntrustView;
import com.wellebex.winner.views.tab.TabViewPagerController;

public class TradeStockMarketSellPage extends TradeStockEntrustSellPage {

	public TradeStockMarketSellPage(Context context,
			TabViewPagerController controller) {
		super(context, controller);
	}
	@Override
	protected void inflate() {
		inflate(getContext(), 2130969322, this);
		TradeMarketEntrustView tnew = (TradeMarketEntrustView) findViewById(2131692485);
		// Hiding the price row leaves the price field empty, which the parent's onAccountChanged
		// treats as a reason not to query.
		tnew.setPriceRowVisibility(View.GONE);
	}
	@Override
	protected String getWaringMessage(String price) {
		return "";
	}
}
