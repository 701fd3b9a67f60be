/*
 * Builds one TextView row per BaseItem, reusing rows through the tag holder, and styles the row
 * whose id equals selectedItemId. One adapter class serves both columns; grayBackground picks the
 * colour set.
 */
package com.jalvirex.mobile.account.open.adapter.wheelview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;

import java.util.List;

/**
 * List adapter of the two-level picker (WheelViewFragment): one BaseItem a row, the row whose id
 * is selected in bold; a second-level column has the gray background. Items with event type 1 and
 * event content get the red-packet icon after the name.
 */
public class WheelAdapter extends BaseAdapter {

	private List<BaseItem> items;
	private Context context;
	/**
	 * -1 means nothing is selected.
	 */
	private int selectedItemId = -1;
	private boolean grayBackground;

	public WheelAdapter(Context context, List<BaseItem> items, boolean grayBackground) {
		this.context = context;
		this.items = items;
		this.grayBackground = grayBackground;
	}

	/**
	 * Matches against BaseItem ids, not positions; this only stores the id, so the list must be
	 * refreshed for the new selection to show.
	 */
	public void setSelectedItemId(int id) {
		selectedItemId = id;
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
		// The position serves as the row id; selection uses BaseItem ids instead.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wheelview, null);
			nameView = (TextView) convertView.findViewById(R.id.tv_item_name);
			// The TextView is kept as the tag so that recycled rows skip findViewById.
			convertView.setTag(nameView);
		} else {
			nameView = (TextView) convertView.getTag();
		}
		BaseItem item = items.get(position);
		// Both branches set colour, background and bold, because a recycled row may still carry
		// the other style.
		if (item.getId() == selectedItemId) {
			// In the gray column the selected row gets accent text on gray; in the white column it
			// gets white text on an accent background.
			nameView.setTextColor(ContextCompat.getColor(context, grayBackground ? R.color.main_btn_normal : R.color.white));
			nameView.setBackgroundResource(grayBackground ? R.color._f5f5f5 : R.color.main_btn_normal);
			nameView.getPaint().setFakeBoldText(true);
		} else {
			nameView.setTextColor(ContextCompat.getColor(context, R.color.normal_text));
			nameView.setBackgroundResource(grayBackground ? R.color._f5f5f5 : R.color.white);
			nameView.getPaint().setFakeBoldText(false);
		}
		if (item.getEventType() == 1 && item.getEventContent() != null && !item.getEventContent().equals("")) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.redpacket);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			// Two spaces are appended and the image replaces only the last one, so a single space
			// separates the name from the icon.
			SpannableString text = new SpannableString(item.getName() + "  ");
			text.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM), text.length() - 1, text.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			nameView.setText(text);
		} else {
			nameView.setText(item.getName());
		}
		return convertView;
	}
}
