/*
 * Adds no members to Refreshable; FiveDayView implements it.
 */
package com.cylelor.quote.chart;

public interface FiveDayViewCallback extends Refreshable{
	
}
