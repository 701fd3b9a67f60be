/*
 * Contract for views that can reload their own data and change visibility.
 */
package com.wellebex.winner.trade.bus.ipo.views;

public interface RefreshableView2 {

	public boolean refresh();
	
	public void setViewVisibility(int visibility);
	
}
