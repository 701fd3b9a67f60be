/*
 * Shows a list of MenuItem2 as Buttons. Each button is tagged with its item, and one shared click
 * listener reads that tag and forwards the click to the registered MenuItemClickListener, if any.
 * The item whose route equals selectedKey is drawn selected and disabled in the pressed colour.
 */
package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.MenuItem2;
import com.wellebex.winner.util.StockColors;
import com.wellebex.winner.util.StringUtils2;

import java.util.List;

public class MenuButtonAdapter extends BaseAdapter {

	private List<MenuItem2> items;
	private Context context;
	/**
	 * Applied only when positive; otherwise the button keeps its default size.
	 */
	private int textSize;

	private String selectedKey;

	public interface MenuItemClickListener {
		void onItemClick(MenuItem2 item, View view);
	}

	public MenuButtonAdapter(Context con, List<MenuItem2> items, int textSize) {
		this.context = con;
		this.items = items;
		this.textSize = textSize;
	}

	/**
	 * Clicks are ignored while this is null.
	 */
	MenuItemClickListener callback;

	public void setOnItemActionListener(MenuItemClickListener action) {
		this.callback = action;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is set in getView, so it is the item the button currently shows.
			MenuItem2 item = (MenuItem2) v.getTag();
			if (callback != null) {
				callback.onItemClick(item, v);
			}
		}
	};

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Button btn;

		if (convertView == null) {
			btn = new Button(this.context);
			// AbsListView layout params fit list or grid parents.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
			btn.setLayoutParams(lp);
		} else {
			btn = (Button) convertView;
		}

		MenuItem2 item = items.get(position);
		btn.setText(item.resolveTitle(context));

		if (textSize > 0) {
			btn.setTextSize(textSize);
		}
		btn.setGravity(Gravity.CENTER_HORIZONTAL);
		btn.setPadding(0, 5, 0, 5);

		btn.setTextColor(context.getResources().getColorStateList(R.color.menu_color_selector));

		btn.setBackgroundResource(R.drawable.context_munu_background_states);
		btn.setOnClickListener(clickListener);
		// sortOrder is passed as the top drawable resource; a value of 0 shows none.
		btn.setCompoundDrawablesWithIntrinsicBounds(0, item.sortOrder, 0, 0);
		btn.setTag(item);

		if (!StringUtils2.isEmpty((CharSequence) selectedKey) && selectedKey.equals(item.getRoute())) {
			btn.setSelected(true);
			btn.setEnabled(false);
			btn.setTextColor(StockColors.getColor(R.color.pressed_btn_color));
		} else {
			// Recycled buttons may carry a previous item's disabled state, so enabled and selected
			// are reset. Here selected marks items whose isVisible is false.
			btn.setEnabled(true);
			btn.setSelected(!item.isVisible());
		}

		return btn;
	}

}
