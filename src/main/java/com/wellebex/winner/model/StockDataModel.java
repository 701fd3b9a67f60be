/*
 * Pairs a display value string with an int color; both are public fields.
 */
package com.wellebex.winner.model;

public class StockDataModel {
	public String value;
	public int color;
}
