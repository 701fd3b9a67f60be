package com.wellebex.winner.trade.views.listview;

/**
 * onItemClick fires only for rows without menu items; rows with menu items toggle their menu
 * instead.
 */
public interface OnItemMenuClickListener {
	/**
	 * 点击条目
	 */
	void onItemClick(int position);

	/**
	 * 点击条目中的菜单项
	 */
	void onMenuItemClick(TitleListAdapter adapter, MenuItem2 item, int position, int itemPosition);
}
