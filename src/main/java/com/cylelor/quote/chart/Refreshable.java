/*
 * Declares one method, refresh, which takes no arguments and returns nothing.
 */
package com.cylelor.quote.chart;

public interface Refreshable {
	void refresh();
}
