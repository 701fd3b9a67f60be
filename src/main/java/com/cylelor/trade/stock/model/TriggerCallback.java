/*
 * Argument-free callback whose single method signals a trigger.
 */
package com.cylelor.trade.stock.model;

public interface TriggerCallback {
	void onTrigger();
}
