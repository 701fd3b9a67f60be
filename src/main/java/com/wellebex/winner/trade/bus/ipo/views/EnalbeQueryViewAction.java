/*
 * Contract for views that load their data on request and switch their visibility.
 */
package com.wellebex.winner.trade.bus.ipo.views;

public interface EnalbeQueryViewAction {
	public boolean loadData();
	public void setViewVisibility(int visbility);
}
