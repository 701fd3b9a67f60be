/*
 * Renders CombineTitleListViewItem rows into ipo_list_item_layout, filling eight text slots per
 * row. A group header appears above a row whenever its combine tag differs from the row before it.
 * Rows come from the list given to setCombineItems, and getCount reports 0 until one is set.
 * Clicks on a row's expand area go to one shared listener, which reads the row position from the
 * clicked view's tag.
 */
package com.wellebex.winner.trade.bus.ipo.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.trade.views.listview.TitleListViewAdapter;

import java.util.List;

@SuppressLint("InflateParams")
public class CombineTitleListViewAdapter extends TitleListViewAdapter {
	private List<CombineTitleListViewItem> items;
	private View.OnClickListener itemClickListener;

	public CombineTitleListViewAdapter(Context context) {
		super(context);
	}
	public void setCombineItems(List<CombineTitleListViewItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}
	
	public void setItemClickListener(View.OnClickListener l) {
		this.itemClickListener = l;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, which is why InflateParams is suppressed on the class.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ipo_list_item_layout, null);
		}
		// Relies on items being non-null here, since getCount returns 0 when it is null.
		CombineTitleListViewItem item = items.get(position);
		setTextView((TextView) convertView.findViewById(R.id.ipo_list_item_txt_1), item.getItem1());
		setTextView((TextView) convertView.findViewById(R.id.ipo_list_item_txt_2), item.getItem2());
		setTextView((TextView) convertView.findViewById(R.id.ipo_list_item_txt_3), item.getItem3());
		setTextView((TextView) convertView.findViewById(R.id.ipo_list_item_txt_4), item.getItem4());
		setTextView((TextView) convertView.findViewById(R.id.ipo_list_item_txt_5), item.getItem5());
		setTextView((TextView) convertView.findViewById(R.id.ipo_list_item_txt_6), item.getItem6());
		setTextView((TextView) convertView.findViewById(R.id.ipo_list_item_txt_7), item.getItem7());
		setTextView((TextView) convertView.findViewById(R.id.ipo_list_item_txt_8), item.getItem8());
		View combineLayout = convertView.findViewById(R.id.ipo_list_item_combine_txt_layout);
		// Example with tags A, A, B: the header shows on rows 0 and 2 and is hidden on row 1. A
		// row with a null tag never gets a header.
		if (item.getComBineTag() != null && (position == 0 || !item.getComBineTag().equals(items.get(position -1).getComBineTag()))) {
			TextView title = (TextView) convertView.findViewById(R.id.ipo_list_item_combine_txt);
			title.setText(item.getComBineTag().toString());
			combineLayout.setVisibility(View.VISIBLE);
		} else {
			// Hiding explicitly matters because a recycled view may still show the header from an
			// earlier row.
			combineLayout.setVisibility(View.GONE);
		}
		View itemsLayout = convertView.findViewById(R.id.ipo_list_item_expand_layout);
		// The click listener gets the position back from this tag as an Integer and uses it to
		// index its own data.
		itemsLayout.setTag(position);
		if (itemClickListener != null) {
			itemsLayout.setOnClickListener(itemClickListener);
		}
		// The background is reset on every bind so recycled views all look the same.
		convertView.setBackgroundColor(ColorUtils.getColor(R.color.listview_bg0));
		return convertView;
	}
}
