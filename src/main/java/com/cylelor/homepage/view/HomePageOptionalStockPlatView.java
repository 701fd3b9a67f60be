/*
 * Shows one stock's name, latest price, change amount and change rate in a home-page tile.
 * setStock records the list position and then delegates to updateValue, which keeps the stock in
 * mStock and pushes each value to the base view's setters. A null stock is ignored at both entry
 * points, so the previous values stay on screen.
 */
package com.cylelor.homepage.view;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.winner.model.Stock;

public class HomePageOptionalStockPlatView extends HomePageOptionalStockBaseView {

    public HomePageOptionalStockPlatView(Context context) {
        super(context);
    }

    public HomePageOptionalStockPlatView(final Context context,
                                         AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void setStock(int position, Stock stock) {
        if (stock != null) {
            this.position = position;
            updateValue(stock);
        }
    }

    @Override
    public void updateValue(Stock stock) {
        if (stock != null) {
            mStock = stock;
            setStockName(stock.getStockName());
            // The price string and the float change value go to the base view together, in one
            // call.
            setStockPriceAndViewBackGroundColor(stock.getNewPriceStr(), stock.getUpDownFloatNum());
            setPriceChangeAmount(stock.getUpDownNum());
            setPriceChangeRate(stock.getAnyPersent());
        }
    }
}
