package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.widget.BaseAdapter;

import com.wellebex.winner.application.hsactivity.trade.base.enums.OptionInfo;
import com.wellebex.winner.application.hsactivity.trade.items.TradeTReportView;

import java.util.List;

/**
 * Base of the T-report list adapters: one row per strike of an expiry (OptionInfo), its call and
 * put side reporting taps to the view's item listener.
 */
public abstract class ListAdapterBase extends BaseAdapter {
	protected Context context;
	protected List<OptionInfo> items;
	protected TradeTReportView.OnTReportItemClickListener itemClickListener;

	public ListAdapterBase(Context context) {
		this.context = context;
	}

	/** Kept by reference; callers refresh with notifyDataSetChanged. */
	public void setItems(List<OptionInfo> items) {
		this.items = items;
	}

	public void setOnTReportItemClickListener(TradeTReportView.OnTReportItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
