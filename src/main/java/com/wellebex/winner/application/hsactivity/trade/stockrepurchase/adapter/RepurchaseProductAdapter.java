/*
 * Feeds a list from one ArmoPacket, moving its cursor to each position before reading. Each row
 * shows srp_kind_name and srp_interest_ratio, the latter followed by "%" in bold.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;

public class RepurchaseProductAdapter extends BaseAdapter {

	protected Context context;

	protected ArmoPacket dataSet;

	public RepurchaseProductAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Only stores the packet, so the caller must notify the adapter for the list to redraw.
	 */
	public void setDataSet(ArmoPacket dataSet) {
		this.dataSet = dataSet;
	}

	@Override
	public int getCount() {
		// A null packet gives an empty list.
		return dataSet == null ? 0 : dataSet.getRowCount();
	}

	@Override
	public Object getItem(int arg0) {
		if (dataSet == null) {
			return null;
		}
		// Returns the same packet each time, with its cursor moved, so callers must read the row
		// before the next setIndex.
		dataSet.setIndex(arg0);
		return dataSet;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.repurchase_product_list_item, null);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.name);
		TextView rateView = (TextView) convertView.findViewById(R.id.rate);
		// Reached only when getCount is above 0, which needs a non-null packet.
		dataSet.setIndex(position);
		nameView.setText(dataSet.getString("srp_kind_name"));

		// For example, a ratio of "4.5" is shown as "4.5%".
		rateView.setText(dataSet.getString("srp_interest_ratio") + "%");
		rateView.getPaint().setFakeBoldText(true);
		return convertView;
	}

}
