/*
 * Stock news provider for the f10.html page that also adds the parameter gh=1.
 */
package com.cylelor.trade.news.model;

import com.wellebex.winner.model.Stock;

public class F10NewsProvider extends StockNewsProvider {

	public F10NewsProvider(String deviceId, Stock stock) {
		super("f10.html", deviceId, stock);
		putParameter("gh", "1");
	}

}
