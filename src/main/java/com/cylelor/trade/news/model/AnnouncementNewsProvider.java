/*
 * Stock news provider for the gonggao.html page, taking the hk or jj prefix from the base class.
 */
package com.cylelor.trade.news.model;

import com.wellebex.winner.model.Stock;

public class AnnouncementNewsProvider extends StockNewsProvider {

	public AnnouncementNewsProvider(String deviceId, Stock stock) {
		super("gonggao.html", deviceId, stock);
	}

}
