/*
 * Feeds a grid of home-icon cells. setItems pads the entry list with blank entries up to a
 * multiple of four. getView turns each named entry into an icon-over-text Button and each blank
 * entry into an empty TextView of the same height and background. All buttons share one click
 * listener and carry the entry's code as their tag, so the listener tells cells apart by tag.
 */
package com.wellebex.winner.application.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.HomeIconEntry;

import java.util.List;

public class NineCaseAdapter extends BaseAdapter {
	private List<HomeIconEntry> items;
	private Context context;
	private int cellHeight;
	private View.OnClickListener clickListener;
	/**
	 * Applied only when a cell view is first created, so setCellBackground affects only cells
	 * built after the call.
	 */
	private int background = R.color._fafafa;

	public NineCaseAdapter(Context context) {
		this.context = context;
		cellHeight = this.context.getResources().getDimensionPixelSize(R.dimen.ninecase_case_height);
	}

	public void setCellBackground(int background) {
		this.background = background;
	}

	public void setItems(List<HomeIconEntry> items, View.OnClickListener clickListener) {
		this.items = items;
		// 用空项补齐到4的倍数
		int supplement = this.items.size() % 4;
		if (supplement > 0) {
			supplement = 4 - supplement;
		}
		for (int i = 0; i < supplement; i++) {
			this.items.add(new HomeIconEntry());
		}
		this.clickListener = clickListener;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeIconEntry entry = items.get(position);
		if (entry.name != null) {
			Button btn;
			// A named entry reuses convertView only if it is already a Button. The click listener
			// is attached only here, when the button is created.
			if (!(convertView instanceof Button)) {
				btn = new Button(context);
				convertView = btn;
				btn.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellHeight));
				btn.setBackgroundResource(background);
				btn.setPadding(0, 20, 0, 20);
				btn.setCompoundDrawablePadding(10);
				btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
				btn.setTextColor(context.getResources().getColor(R.color.stock_pool_color_selector));
				btn.setOnClickListener(clickListener);
			} else {
				btn = (Button) convertView;
				convertView = btn;
			}
			String name = entry.name;
			// An iconRes of -1 means the button gets no top icon.
			Drawable icon = (entry.iconRes == -1) ? null : context.getResources().getDrawable(entry.iconRes);
			Object code = entry.code;
			btn.setText(name);
			btn.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
			btn.setTag(code);
		} else {
			// A blank entry keeps a recycled TextView as it is but replaces a Button, so a reused
			// button never shows stale text in a padding cell.
			if (convertView == null || convertView instanceof Button) {
				TextView view = new TextView(context);
				convertView = view;
				view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellHeight));
				view.setBackgroundResource(background);
				view.setPadding(0, 20, 0, 20);
			}
		}
		return convertView;
	}

}
