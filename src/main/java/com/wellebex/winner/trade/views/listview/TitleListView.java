/*
 * Composite list with a four-title header over a ListView that shows an empty view when there are
 * no rows. Each title joins a pair of column names with a slash and is hidden when both are null.
 * Either a TitleListAdapter or a TitleListViewAdapter can be attached; the menu click listener is
 * stored and handed to whichever adapters are held, so it may be set before or after the adapter.
 */
package com.wellebex.winner.trade.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class TitleListView extends LinearLayout {

	private TextView titleView1;
	private TextView titleView2;
	private TextView titleView3;
	private TextView titleView4;
	private ListView listView;
	private TitleListAdapter adapter;
	private TitleListViewAdapter viewAdapter;
	private OnItemMenuClickListener menuItemClickListener;

	public TitleListView(Context context) {
		super(context);
		initView();
	}

	public TitleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 用"/"连接两个字符串，任何一个为null时不连接
	 */
	private String joinWithSlash(String value1, String value2) {
		// For example, A and B give A/B, A and null give A, and two nulls give null, which hides
		// the title.
		String value = null;
		if (value1 != null) {
			value = value1;
		}
		if (value2 != null) {
			if (value != null) {
				value += "/";
				value += value2;
			} else {
				value = value2;
			}
		}
		return value;
	}

	private void initView() {
		inflate(getContext(), R.layout.title_listview, this);
		titleView1 = (TextView) findViewById(R.id.trade_list_title_1);
		titleView2 = (TextView) findViewById(R.id.trade_list_title_2);
		titleView3 = (TextView) findViewById(R.id.trade_list_title_3);
		titleView4 = (TextView) findViewById(R.id.trade_list_title_4);
		listView = (ListView) findViewById(R.id.trade_list);
		// The ListView shows this empty view whenever its adapter has no rows.
		listView.setEmptyView(findViewById(R.id.empty));
	}

	/**
	 * Titles come from ColumnValues in pairs 1-2, 3-4, 5-6 and 7-8. Without ColumnValues the
	 * header is left as inflated, and a title hidden here is never made visible again by a later
	 * call.
	 */
	public void bindData(TitleListAdapter adapter) {
		ColumnValues values = adapter.getColumnValues();
		if (values != null) {
			String value1 = joinWithSlash(values.getValue1(), values.getValue2());
			String value2 = joinWithSlash(values.getValue3(), values.getValue4());
			String value3 = joinWithSlash(values.getValue5(), values.getValue6());
			String value4 = joinWithSlash(values.getValue7(), values.getValue8());

			if (value1 == null) {
				titleView1.setVisibility(View.GONE);
			} else {
				titleView1.setText(value1);
			}
			if (value2 == null) {
				titleView2.setVisibility(View.GONE);
			} else {
				titleView2.setText(value2);
			}
			if (value3 == null) {
				titleView3.setVisibility(View.GONE);
			} else {
				titleView3.setText(value3);
			}
			if (value4 == null) {
				titleView4.setVisibility(View.GONE);
			} else {
				titleView4.setText(value4);
			}
		}
	}

	/**
	 * The header from the adapter's TitleListViewTitle, paired 1-2, 3-4, 5-6 and 7-8 as bindData
	 * pairs ColumnValues. Without a title the header is left untouched.
	 */
	public void initTitle(TitleListViewAdapter adapter) {
		TitleListViewTitle title = adapter.getTitle();
		if (title != null) {
			showTitle(titleView1, joinWithSlash(title.getTitle1(), title.getTitle2()));
			showTitle(titleView2, joinWithSlash(title.getTitle3(), title.getTitle4()));
			showTitle(titleView3, joinWithSlash(title.getTitle5(), title.getTitle6()));
			showTitle(titleView4, joinWithSlash(title.getTitle7(), title.getTitle8()));
		}
	}

	/**
	 * Same rule as bindData: a null value hides the view, and it stays hidden on later calls.
	 */
	private void showTitle(TextView titleView, String value) {
		if (value == null) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(value);
		}
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * bindData runs first so the header matches this adapter's columns; a null adapter leaves the
	 * ListView with its current adapter.
	 */
	public void setAdapter(TitleListAdapter adapter) {
		this.adapter = adapter;
		if (this.adapter != null) {
			bindData(adapter);
			listView.setAdapter(this.adapter);
			if (menuItemClickListener != null) {
				this.adapter.setItemListener(menuItemClickListener);
			}
		}
	}

	/**
	 * The same for the adapter of TitleListViewItem rows; the header titles are left as they are.
	 */
	public void setAdapter(TitleListViewAdapter adapter) {
		this.viewAdapter = adapter;
		if (adapter != null) {
			listView.setAdapter(adapter);
			if (menuItemClickListener != null) {
				// Hands over a listener set earlier, so setOnItemMenuClickListener and setAdapter
				// may come in either order.
				adapter.setOnItemMenuClickListener(menuItemClickListener);
			}
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/**
	 * Stored for adapters set later and passed at once to both adapter types already held.
	 */
	public void setOnItemMenuClickListener(OnItemMenuClickListener listener) {
		this.menuItemClickListener = listener;
		if (this.adapter != null) {
			this.adapter.setItemListener(listener);
		}
		if (this.viewAdapter != null) {
			this.viewAdapter.setOnItemMenuClickListener(listener);
		}
	}

	public void setTitleColor(int color) {
		if (titleView1 != null)
			titleView1.setTextColor(color);
		if (titleView2 != null)
			titleView2.setTextColor(color);
		if (titleView3 != null)
			titleView3.setTextColor(color);
		if (titleView4 != null)
			titleView4.setTextColor(color);
	}
}
