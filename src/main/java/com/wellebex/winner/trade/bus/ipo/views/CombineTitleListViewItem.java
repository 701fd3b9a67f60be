/*
 * Row item that adds a combine tag, which the adapter compares to group rows.
 */
package com.wellebex.winner.trade.bus.ipo.views;

import com.wellebex.winner.trade.views.listview.TitleListViewItem;

public class CombineTitleListViewItem extends TitleListViewItem{
	private Object comBineTag;

	/**
	 * @return the comBineTag
	 */
	public Object getComBineTag() {
		return comBineTag;
	}
	
}
