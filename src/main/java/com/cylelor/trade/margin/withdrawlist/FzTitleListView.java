/*
 * List widget with four column titles above a ListView that shows the layout's empty view when the
 * list is empty. setAdapter stores the adapter, fills the titles from it and attaches it to the
 * list. An item-menu listener set through setOnItemMenuClickListener is forwarded to the adapter,
 * whichever of the two is set first.
 */
package com.cylelor.trade.margin.withdrawlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class FzTitleListView extends LinearLayout {

	private TextView titleView1;
	private TextView titleView2;
	private TextView titleView3;
	private TextView titleView4;

	private ListView listView;
    /**
     * Kept so a menu listener set before or after the adapter still reaches it.
     */
    private WithdrawListAdapter adapter;

	private ItemActionListener menuClickListener;


	public FzTitleListView(Context context, AttributeSet attr) {
		super(context, attr);
		initViews();
	}

	public FzTitleListView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Joins two parts with a slash and skips null ones: ("a","b") gives "a/b", (null,"b") gives
	 * "b", ("a",null) gives "a", and both null gives null.
	 */
	private String joinWithSlash(String face, String back) {
		String res = null;
		if (face != null) res = face;
		if (back != null) res = res == null ? back : res + "/" + back;
		return res;
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.title_withdraw_listview, this);
		titleView1 = (TextView)findViewById(R.id.trade_list_title_1);
		titleView2 = (TextView)findViewById(R.id.trade_list_title_2);
		titleView3 = (TextView)findViewById(R.id.trade_list_title_3);
		titleView4 = (TextView)findViewById(R.id.trade_list_title_4);
		listView = (ListView)findViewById(R.id.trade_list);

		// The ListView shows the view with id empty whenever its adapter has no items.
		listView.setEmptyView(findViewById(R.id.empty));
	}

	public void bindTitles(WithdrawListAdapter listAdapter) {
		// Titles are filled only when the adapter already has a listener; otherwise the header
		// keeps the layout's own text.
		if (listAdapter.getListener() != null) {
			// Both parts are non-null literals, so the joined texts are never null and all four
			// titles are set; none of the GONE branches below runs.
			String text = joinWithSlash("\u59d4\u6258\u4ef7", "\u6210\u4ea4\u4ef7");
			String text3 = joinWithSlash("\u59d4\u6258\u91cf", "\u6210\u4ea4\u91cf");

			if ("\u8bc1\u5238" == null) {
				titleView1.setVisibility(View.GONE);
			} else {
				titleView1.setText("\u8bc1\u5238");
			}
			if (text == null) {
				titleView2.setVisibility(View.GONE);
			} else {
				titleView2.setText(text);
			}
			if (text3 == null) {
				titleView3.setVisibility(View.GONE);
			} else {
				titleView3.setText(text3);
			}
			if ("\u72b6\u6001" == null) {
				titleView4.setVisibility(View.GONE);
			} else {
				titleView4.setText("\u72b6\u6001");
			}
		}
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * A null adapter is stored but the list keeps its previous adapter and the titles are left
	 * unchanged.
	 */
	public void setAdapter(WithdrawListAdapter adapter) {
		this.adapter = adapter;
		if (this.adapter != null) {
			bindTitles(adapter);
			listView.setAdapter(this.adapter);
			if (menuClickListener != null) this.adapter.setActionListener(menuClickListener);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void setOnItemMenuClickListener(ItemActionListener menuClickListener) {
		this.menuClickListener = menuClickListener;
		// When no adapter is set yet, the listener is only stored, and setAdapter passes it on
		// later.
		if (adapter != null) adapter.setActionListener(this.menuClickListener);
	}

	public void setTitleColor(int color) {
		// The null checks guard each title separately; initViews sets all four in every
		// constructor.
		if (titleView1 != null) titleView1.setTextColor(color);
		if (titleView2 != null) titleView2.setTextColor(color);
		if (titleView3 != null) titleView3.setTextColor(color);
		if (titleView4 != null) titleView4.setTextColor(color);
	}
}
