/*
 * Shared presenter base for the intraday chart screens: setStock resets the trading-time model and
 * the price formatter for the stock, then asks the view to repaint. Subclasses reuse formatPrice
 * and the percentage helper to build a selected-line readout.
 */
package com.cylelor.quote.fenshi.presenter;

import com.cylelor.quote.fenshi.model.BaseFenshiInfo;
import com.cylelor.quote.fenshi.model.TradingTime;
import com.cylelor.quote.fenshi.view.IBaseFenshiView;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

import java.text.DecimalFormat;

public abstract class BaseFenshiPresenter<T extends IBaseFenshiView, E extends BaseFenshiInfo> implements IBaseFenshiPresenter<E> {

	private TradingTime tradingTime = new TradingTime();
	
	private DecimalFormat priceFormat;
	
	protected T view;
	public BaseFenshiPresenter(T view) {
		this.view = view;
	}
	
	public TradingTime getTradingTime() {
		return tradingTime;
	}

	@Override
	public void setStock(Stock stock) {
		updateStock(stock);
		if (view != null) {
			view.repaint();
		}
	}
	
	/**
	 * priceFormat is assigned only here, so setStock must run before formatPrice is called.
	 */
	protected void updateStock(Stock currentStock) {
		tradingTime.resetByStock(currentStock);
		priceFormat = QuoteSimpleInitPacket.getDecimalFormat(currentStock.getCodeInfo());
	}
	
	/**
	 * 格式化价格
	 */
	@Override
	public String formatPrice(double price) {
		return priceFormat.format(price);
	}
	
	/**
	 * 获取最新价的涨跌幅
	 */
	protected String getPricePercentageString(double curPrice, double closePrice) {
		// The change is divided by the close, e.g. 10.5 against 10 gives 0.5 / 10 = 0.05 for
		// Tool.formatPrecent; a zero close returns the fixed string instead of dividing.
		double chengdie = curPrice - closePrice;
		if (closePrice == 0) {
			return "0.00%";
		} else {
			return Tool.formatPrecent(chengdie / closePrice);
		}
	}
}
