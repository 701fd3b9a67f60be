/*
 * Turns a list of DbpQueryItem into rows inflated from item_dbpquery_list, each caching its four
 * text views in a ViewHolder kept in the row's tag. getView reuses a recycled row's holder, sets
 * name and state as given, and routes code and ratio through setTextOrDash, which also applies the
 * DIN typeface. A null list makes getCount report zero and getItem return null.
 */
package com.cylelor.trade.margin.fzquery;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.font.FontLoader;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class DbpQueryAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this with the caller's own list reference, not a copy, and that
	 * reference may be null.
	 */
	private List<DbpQueryItem> items = new ArrayList<DbpQueryItem>();
	private LayoutInflater inflater;
	private Context context;

	public DbpQueryAdapter(Context context, List<DbpQueryItem> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	class ViewHolder {
		public TextView nameView;
		public TextView codeView;
		public TextView ratioView;
		public TextView stateView;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids do not stay with an item when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_dbpquery_list, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.stock_name);
			holder.codeView = (TextView) convertView
					.findViewById(R.id.stock_code);
			holder.ratioView = (TextView) convertView
					.findViewById(R.id.db_ratio);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.db_state);
			convertView.setTag(holder);
		} else {
			// A recycled row carries the holder that was attached to its tag when it was first
			// inflated above.
			holder = (ViewHolder) convertView.getTag();
		}
		// Only reached for positions below a nonzero getCount, so items is not null here.
		DbpQueryItem item = items.get(position);

		holder.nameView.setText(item.getName());
		setTextOrDash(holder.codeView, item.getCode());
		setTextOrDash(holder.ratioView, item.getRatio());
		holder.stateView.setText(item.getState());

		return convertView;
	}

	/**
	 * Applies the DIN typeface and shows the trimmed text. When StringUtils2.isEmpty reports true for the value, it
	 * shows "--" instead.
	 */
	private void setTextOrDash(TextView tv, String str) {
		Typeface t = FontLoader.getInstance(context).getDinMediumTypeface();
		tv.setTypeface(t);
		if (!StringUtils2.isEmpty(str)) {
			tv.setText(str.trim());
		} else {
			tv.setText("--");
		}
	}
}
