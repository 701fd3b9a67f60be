package com.wellebex.winner.trade.views.listview;

import android.graphics.drawable.Drawable;

/**
 * A button of a TitleListView row's menu: MenuItem2 under the names TitleListViewAdapter reads.
 */
public class TitleListMenuItem extends MenuItem2 {

	public TitleListMenuItem(String text, Drawable drawable) {
		super(text, drawable);
	}

	public String getText() {
		return getTitle();
	}

	public Drawable getDrawable() {
		return getIcon();
	}
}
