/*
 * Shared base for the quote presenters. It holds the view host and the current stock, plus a
 * TradingHours instance and a number formatter that are both rebuilt from that stock. Subclasses
 * read the stock through getStockInfo and use getFormatter when building row selections.
 */
package com.cylelor.quote.presenter;

import com.cylelor.quote.chart.Refreshable;
import com.cylelor.market.quote.QuoteItem2;
import com.cylelor.quote.tradingtime.TradingHours;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.winner.account.Stock;

import java.text.DecimalFormat;

public abstract class BasePresenter<T extends Refreshable,E extends QuoteItem2> implements QuotePresenter<E> {
    protected T host;
    private Stock stockInfo;
    private DecimalFormat formatter;
    private TradingHours tradingHours = new TradingHours();

    public BasePresenter(T host) {
        this.host = host;
    }

    public TradingHours getTradingHours() {
        return tradingHours;
    }

    @Override
    public String format(double value) {
         // Works only after setStockInfo has run, because formatter has no value before that.
         return formatter.format(value);
    }

    @Override
    public void setStockInfo(Stock stockInfo) {
        this.stockInfo = stockInfo;
        tradingHours.updateFromStock(this.stockInfo);
        this.formatter = CodeTable.getFormat(this.stockInfo.getSecurity());
    }

    @Override
    public DecimalFormat getFormatter() {
        return formatter;
    }

    protected Stock getStockInfo() {
        return stockInfo;
    }
}
