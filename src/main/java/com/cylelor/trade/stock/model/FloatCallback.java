/*
 * Callback that receives a float price each time it changes.
 */
package com.cylelor.trade.stock.model;

public interface FloatCallback {
	void onPriceChanged(float price);
}
