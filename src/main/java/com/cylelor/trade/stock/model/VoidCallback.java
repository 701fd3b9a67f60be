/*
 * Argument-free callback whose single method signals that an event occurred.
 */
package com.cylelor.trade.stock.model;

public interface VoidCallback {
	void onEvent();
}
