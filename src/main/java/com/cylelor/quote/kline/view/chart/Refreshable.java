/*
 * Declares a single no-argument refresh() callback for implementers to supply.
 */
package com.cylelor.quote.kline.view.chart;

public interface Refreshable {
	void refresh();
}
