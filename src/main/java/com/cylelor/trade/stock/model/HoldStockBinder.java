/*
 * Callback that fills a StockHoldListAdapter row from one HoldStock, given its position and a
 * flag.
 */
package com.cylelor.trade.stock.model;

import com.cylelor.trade.stock.view.StockHoldListAdapter;

public abstract interface HoldStockBinder {
	public abstract void bindItem(StockHoldListAdapter adapter,
			HoldStock holdStock, int position, int flag);
}
