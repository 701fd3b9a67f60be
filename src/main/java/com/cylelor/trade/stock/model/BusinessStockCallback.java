/*
 * Callback invoked with the BusinessStock a user selects.
 */
package com.cylelor.trade.stock.model;

public interface BusinessStockCallback {
	void onSelect(BusinessStock stockItem);
}
