/*
 * Stock news provider bound to the yanbao.html page with the base defaults.
 */
package com.cylelor.trade.news.model;

import com.wellebex.winner.model.Stock;

public class ResearchReportNewsProvider extends StockNewsProvider {

	public ResearchReportNewsProvider(String deviceId, Stock stock) {
		super("yanbao.html", deviceId, stock);
	}

}
