package com.cylelor.quote.presenter;

import com.cylelor.market.quote.QuoteItem2;
import com.wellebex.winner.account.Stock;

import java.text.DecimalFormat;

/**
 * Presenter contract, generic over the model type: format prices, bind a stock, expose the model
 * and session minutes, and detach or reset.
 */
public interface QuotePresenter<E extends QuoteItem2> {
    String format(double value);

    void setStockInfo(Stock stock);

    DecimalFormat getFormatter();

    E getModel();

    boolean hasData();

    void clear();

     int getTotalMinutes();

    void reset();
}
