/*
 * Feeds label/value rows to a ListView, inflating fzcard_item for each row and filling its key and
 * value text views from a KeyValueItem.
 */
package com.cylelor.trade.margin.fzmarginquery.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

import java.util.ArrayList;
import java.util.List;

public class KeyValueAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<KeyValueItem> items = new ArrayList<KeyValueItem>();

	public KeyValueAdapter(Context context, List<KeyValueItem> items) {
		super();
		this.context = context;
		// The caller's list is kept rather than copied, so later edits to it show after
		// notifyDataSetChanged.
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the row positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row caches its two text views in a ViewHolder stored as the view tag; a recycled
		// row gets them back from the tag and skips findViewById.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fzcard_item, null);
			viewHolder.keyView = (TextView) convertView.findViewById(R.id.key);
			viewHolder.valueView = (TextView) convertView.findViewById(R.id.value);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		KeyValueItem item = items.get(position);
		viewHolder.keyView.setText(item.getKey());
		viewHolder.valueView.setText(item.getValue());
		return convertView;
	}

	class ViewHolder {
		TextView keyView;
		TextView valueView;
	}
}
