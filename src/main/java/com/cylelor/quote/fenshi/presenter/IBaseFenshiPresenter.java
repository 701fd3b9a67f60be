/*
 * Common contract for intraday chart presenters, parameterised by the model type that
 * getFenshiInfo hands to the view.
 */
package com.cylelor.quote.fenshi.presenter;

import com.cylelor.quote.fenshi.model.BaseFenshiInfo;
import com.wellebex.winner.model.Stock;

public interface IBaseFenshiPresenter<E extends BaseFenshiInfo> {
	
	E getFenshiInfo();
	
	boolean hasFenshiInfo();
	
	int getTradingMinutesPerDay();

	void setStock(Stock stock);
	
	/**
	 * 格式化价格
	 */
	String formatPrice(double price);
	
	void clear();

	void onDestroy();
}
