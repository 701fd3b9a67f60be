package com.wellebex.winner.trade.bus.stock;

import android.content.Context;
import android.view.View;

import com.wellebex.winner.application.hsactivity.trade.items.TradeMarketEntrustView;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.views.tab.TabViewPagerController;

/**
 * Market-order buy page: reuses the limit buy page but loads the market layout with the price row
 * hidden. It requests the buyable amount as soon as the stock code changes and shows no price
 * warning.
 */
public class TradeStockMarketBuyPage extends TradeStockEntrustBuyPage {

	public TradeStockMarketBuyPage(Context context,
			TabViewPagerController controller) {
		super(context, controller);
	}

	@Override
	protected void inflate() {
		inflate(getContext(), 2130969322, this);
		TradeMarketEntrustView tnew = (TradeMarketEntrustView) findViewById(2131692485);
		tnew.setPriceRowVisibility(View.GONE);
	}

	@Override
	protected void onCodeChanged(Stock stock) {
		super.onCodeChanged(stock);
		// With the price row hidden there is no typed price, so a fixed "1" is sent to query the
		// amount.
		queryEnableAmount("1");
	}

	@Override
	protected String getWaringMessage(String price) {
		// An empty string means no price warning is shown before submitting.
		return "";
	}
}
