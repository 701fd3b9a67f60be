/*
 * Title and icon for one button in a list row's expandable menu.
 */
package com.wellebex.winner.trade.views.listview;

import android.graphics.drawable.Drawable;

public class MenuItem2 {

	private String title;
	private Drawable icon;


	public MenuItem2(String title, Drawable icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}
}
