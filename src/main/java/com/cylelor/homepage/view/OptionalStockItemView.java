/*
 * A watchlist tile that binds a Stock to the base stock view. bindStock records the position and
 * hands the stock to updateStock. updateStock stores the stock and pushes its name, price, change
 * and change rate, each coloured by the sign of the change.
 */
package com.cylelor.homepage.view;

import android.content.Context;

import com.wellebex.winner.account.Stock;

/**
 * 自选股View
 */
public class OptionalStockItemView extends OptionalStockView {

    public OptionalStockItemView(Context context) {
        super(context);
    }

    /**
     * A null stock is ignored, so the position and the shown values stay as they were.
     */
    public void bindStock(int position, Stock stock) {
        if (stock != null) {
            this.position = position;
            updateStock(stock);
        }
    }

    @Override
    public void updateStock(Stock stock) {
        if (stock != null) {
            this.stock = stock;
            setStockName(stock.getName());
            updatePrice(stock.getLatestPriceText(), stock.getChange());
            updatePriceChange(stock.getChangeText(), stock.getChange());
            updatePriceRate(stock.getChangeRatioText(), stock.getChange());
        }
    }
}
