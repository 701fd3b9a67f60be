/*
 * Base list adapter that serves whatever list setItems last received, treating a null list as
 * empty and using each row's position as its id.
 */
package com.wellebex.winner.trade.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseTradeAdapter extends BaseAdapter {

	protected Context context;

	private List<? extends Object> items;
	
	public BaseTradeAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<? extends Object> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions outside the list are left to the list's own get to reject.
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
