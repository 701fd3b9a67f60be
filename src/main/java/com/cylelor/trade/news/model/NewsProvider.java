/*
 * Stock news provider bound to the news.html page with the base defaults.
 */
package com.cylelor.trade.news.model;

import com.wellebex.winner.model.Stock;

public class NewsProvider extends StockNewsProvider {

	public NewsProvider(String deviceId, Stock stock) {
		super("news.html", deviceId, stock);
	}

}
