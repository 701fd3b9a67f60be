package com.wellebex.winner.trade.views.listview;

/**
 * onItemClick fires only for rows without menu items; rows with menu items toggle their menu
 * instead.
 * TitleListAdapter reports clicks through onItemClick and onMenuItemClick, TitleListViewAdapter
 * through onItem and onItemMenu; a listener implements the pair of the adapter it is given to.
 */
public interface OnItemMenuClickListener {
	/**
	 * 点击条目
	 */
	default void onItemClick(int position) {
	}

	/**
	 * 点击条目中的菜单项
	 */
	default void onMenuItemClick(TitleListAdapter adapter, MenuItem2 item, int position, int itemPosition) {
	}

	/**
	 * 点击条目 (TitleListViewAdapter)
	 */
	default void onItem(int position) {
		onItemClick(position);
	}

	/**
	 * 点击条目中的菜单项 (TitleListViewAdapter)
	 */
	default void onItemMenu(TitleListViewAdapter adapter, TitleListMenuItem item, int position, int itemPosition) {
	}
}
