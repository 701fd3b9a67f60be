/*
 * Sets up a per-stock news page: the page name gets an hk prefix for Hong Kong Stock Connect
 * stocks or jj for funds, and parameters carry the stock code, link target and theme. The bare
 * name stays in path so resetStock can redo the prefix for another stock.
 */
package com.cylelor.trade.news.model;

import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

public class StockNewsProvider extends BaseNewsProvider {
	private String path;

	protected StockNewsProvider(String path, String deviceId, Stock stock) {
		super(getPath(stock, path), deviceId);
		this.path = path;
		if (stock != null) {
			putParameter("s", stock.getCode());
		}
		putParameter("h", "0");
		putParameter("tg", isGGT(stock) ? "_blankself" : "_blank");
		if (ResourceManager.isBlack()) {
			putParameter("t", "black");
		}
	}

	public void resetStock(Stock stock) {
		resetPath(getPath(stock, path));
		if (hasParameter("tg")) {
			putParameter("tg", isGGT(stock) ? "_blankself" : "_blank");
		}
		// A null stock clears s to an empty string rather than leaving the previous code.
		putParameter("s", stock == null ? "" : stock.getCode());
	}

	// 9729: Hong Kong Stock Connect code type
	private static boolean isGGT(Stock stock) {
		return stock != null && stock.getCodeType() == 9729;
	}

	private static String getPath(Stock stock, String path) {
		if (stock != null) {
			if (isGGT(stock)) {
				path = "hk" + path;
			} else if (Tool.isFund(stock.getCodeInfo())) {
				path = "jj" + path;
			}
		}
		return path;
	}
}
