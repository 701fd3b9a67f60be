package com.wellebex.winner.application.hsactivity.base.items;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Base of the list rows that the list adapters (BaseListAdapter, HsListAdapter) build through a
 * constructor taking only a Context; each row inflates its own layout into itself.
 */
public class BaseListItemView extends LinearLayout {

	public BaseListItemView(Context context) {
		super(context);
	}
}
