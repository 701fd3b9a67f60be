/*
 * Adds no members to Refreshable; TrendView implements it.
 */
package com.cylelor.quote.chart;

public interface TrendViewCallback extends Refreshable{
	
}
