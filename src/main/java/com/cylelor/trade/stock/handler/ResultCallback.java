/*
 * Generic callback that hands one result of type T to a listener.
 */
package com.cylelor.trade.stock.handler;

public interface ResultCallback<T> {
	void onResult(T result);
}
