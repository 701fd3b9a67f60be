package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A result list grouped by the value of one field: consecutive rows with the same value follow a
 * header entry that shows the value.
 */
public class GroupAdapter extends InfoGridAdapter {

	/** A list entry: a group header (index -1) or the index of a row of the reply. */
	public static class Group {
		public final String name;
		public final int index;

		public Group(String name, int index) {
			this.name = name;
			this.index = index;
		}
	}

	/** The field whose value groups the rows. */
	protected final String fieldName;
	protected List<Group> groups;

	public GroupAdapter(Context context, String fieldName) {
		super(context);
		this.fieldName = fieldName;
	}

	@Override
	public void setSixColumnData(QueryResponse data, List<Integer> columns) {
		super.setSixColumnData(data, columns);
		if (data != null) {
			groups = groupRows(data);
		}
	}

	@Override
	public void setEightColumnData(QueryResponse data, List<Integer> columns) {
		super.setEightColumnData(data, columns);
		if (data != null) {
			groups = groupRows(data);
		}
	}

	private List<Group> groupRows(QueryResponse data) {
		List<Group> result = new ArrayList<Group>();
		String previous = null;
		for (int i = 0; i < data.getRowCount(); i++) {
			data.setIndex(i);
			String name = fieldName == null ? "" : data.getString(fieldName);
			if (previous == null || !previous.equals(name)) {
				result.add(new Group(name, -1));
			}
			result.add(new Group(name, i));
			previous = name;
		}
		return result;
	}

	@Override
	public int getCount() {
		return groups == null ? super.getCount() : groups.size();
	}

	@Override
	public int getRealPosition(int position) {
		return groups == null ? position : groups.get(position).index;
	}

	@Override
	protected void bindSixInfo(int position, View convertView) {
		if (getRealPosition(position) != -1) {
			super.bindSixInfo(position, convertView);
			return;
		}
		// A header shows the group value alone: as the text of a plain TextView header
		// (RepurchaseEditAdapter's), else in the first cell.
		if (convertView instanceof TextView) {
			((TextView) convertView).setText(groups.get(position).name);
			return;
		}
		((LinearLayout) convertView.findViewById(R.id.sixinfo_secondlinear)).setVisibility(View.GONE);
		((LinearLayout) convertView.findViewById(R.id.sixinfo_thirdlinear)).setVisibility(View.GONE);
		((TextView) convertView.findViewById(R.id.tv0)).setText(groups.get(position).name);
		((TextView) convertView.findViewById(R.id.tv1)).setText("");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.trade_sixinfo_list_item, null);
		bindSixInfo(position, view);
		return view;
	}
}
