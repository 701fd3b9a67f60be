/*
 * Concrete stock tile whose value fields start in the default colour. setStock records the row
 * position and passes the Stock to updateValue, which stores it and fills name, price, change
 * amount and rate, all coloured by the quote's up-down float.
 */
package com.cylelor.homepage.view;

import android.content.Context;

import com.wellebex.winner.model.Stock;

public class HomePageOptionalStockView extends HomePageOptionalStockBaseView{

	public HomePageOptionalStockView(Context context) {
		super(context);
		setDefaultFieldValueColor(getResources().getColor(2131624118));
	}

	public void setStock(int position, Stock stock) {
		// A null stock leaves both position and the displayed values unchanged.
		if (null == stock)
			return;

		this.position = position;
		updateValue(stock);
	}

	@Override
	public void updateValue(Stock quote) {
		if (null == quote)
			return;

		mStock = quote;
		setStockName(quote.getStockName());
		setStockPriceAndPriceColor(quote.getNewPriceStr(), quote.getUpDownFloatNum());
		setPriceChangeAmountWithColor(quote.getUpDownNum(), quote.getUpDownFloatNum());
		setPriceChangeRateWithColor(quote.getAnyPersent(), quote.getUpDownFloatNum());
	}
}
