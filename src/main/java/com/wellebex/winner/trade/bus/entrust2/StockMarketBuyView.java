/*
 * Buy entrust page variant on the market-order layout with the price row hidden and no price hint.
 * It captions its submit button 买入. Each time a stock is set, it immediately calls submitWithPrice
 * with the fixed price "1".
 */
package com.wellebex.winner.trade.bus.entrust2;

import android.content.Context;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.trade.items.TradeMarketEntrustView;
import com.wellebex.winner.views.tab.TabPageController;

public class StockMarketBuyView extends BuyEntrustPage{

	public StockMarketBuyView(Context context,TabPageController controller) {
		super(context,controller);
	}
	
	@Override
	protected void setStock(Stock stock) {
        super.setStock(stock);
        // Runs after the parent has stored the stock, so the price-"1" submission uses the new
        // stock. It repeats on every stock change.
        submitWithPrice("1");
	}
	
	@Override
	protected void initLayout() {
		inflate(getContext(), R.layout.trade_stock_marketbuy_activity,this);
		TradeMarketEntrustView marketEntrustView = (TradeMarketEntrustView) this.findViewById(R.id.tradenormalentrustview);
		// With the price row hidden, the fixed "1" from setStock is the only price this page
		// passes.
		marketEntrustView.setPriceRowVisibility(GONE);
	}
	@Override
	protected void initView() {
		super.initView();
		// as the sell side's SellEntrustPage captions its 卖出
		setSubmitButton(0, "买入");
	}

	@Override
	protected String getPriceHint(String exchangeType) {
		return "";
	}
}
