/*
 * Custom LinearLayout that inflates a header row of four column titles above a ListView with an
 * empty-state view. Callers hand it an FzEntrustTitleAdapter through setAdapter, which writes the
 * fixed header texts and then attaches the adapter. Row taps are forwarded to the inner ListView
 * through setOnItemClickListener.
 */
package com.cylelor.trade.margin.fzmarginquery.fztodayentrust;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

// 该类实现功能：列表主界面
public class FzEntrustTitleListView extends LinearLayout {
	private TextView title1;
	private TextView title2;
	private TextView title3;
	private TextView title4;
	private ListView listView;
	private FzEntrustTitleAdapter adapter;

	/**
	 * Both constructors inflate the layout at once, so the title and list fields are set before
	 * any public method runs.
	 */
	public FzEntrustTitleListView(Context context) {
		super(context);
		this.initViews();
	}

	public FzEntrustTitleListView(Context context, AttributeSet set) {
		super(context, set);
		this.initViews();
	}

	// 两个标题都存在时以“/”连接，否则返回存在的那个
	private String getTitle(final String firstName, final String secondName) {
		// For example, ("委托价", "成交价") gives "委托价/成交价", (null, "成交价") gives "成交价", and two nulls
		// give null.
		String title = null;
		String first = firstName;
		if (firstName != null) {
			title = first;
		}
		if (secondName != null) {
			if (title != null) {
				title = title + "/" + secondName;
			} else {
				title = secondName;
			}
		}
		return title;
	}

	// 初始化views
	private void initViews() {
		// The layout is inflated with this view as its root, so its children are added directly
		// under this LinearLayout. The list shows the view with id "empty" whenever the adapter
		// has no rows.
		inflate(getContext(), R.layout.title_withdraw_listview, this);
		title1 = (TextView) findViewById(R.id.trade_list_title_1);
		title2 = (TextView) findViewById(R.id.trade_list_title_2);
		title3 = (TextView) findViewById(R.id.trade_list_title_3);
		title4 = (TextView) findViewById(R.id.trade_list_title_4);
		listView = (ListView) findViewById(R.id.trade_list);
		listView.setEmptyView(findViewById(R.id.empty));
	}

	/**
	 * Header texts are fixed: 证券, 委托价/成交价, 委托量/成交量 and 状态. This matches the adapter rows, where
	 * the price and amount cells show order and filled values. A null title would hide its column.
	 */
	public void bindTitles() {
		final String title2 = this.getTitle("委托价", "成交价");
		final String title3 = this.getTitle("委托量", "成交量");
		final String title4 = "证券";
		final String title5 = title2;
		final String title6 = title3;
		final String title7 = "状态";
		if (title4 == null) {
			this.title1.setVisibility(View.GONE);
		} else {
			this.title1.setText(title4);
		}
		if (title5 == null) {
			this.title2.setVisibility(View.GONE);
		} else {
			this.title2.setText(title5);
		}
		if (title6 == null) {
			this.title3.setVisibility(View.GONE);
		} else {
			this.title3.setText(title6);
		}
		if (title7 == null) {
			this.title4.setVisibility(View.GONE);
		} else {
			this.title4.setText(title7);
		}
	}

	public ListView getListView() {
		return this.listView;
	}

	/**
	 * A null adapter is stored but otherwise ignored: the ListView keeps its previous adapter and
	 * the titles are not rewritten.
	 */
	public void setAdapter(final FzEntrustTitleAdapter fzEntrustTitleAdapter) {
		if ((this.adapter = fzEntrustTitleAdapter) != null) {
			this.bindTitles();
			this.listView.setAdapter(fzEntrustTitleAdapter);
		}
	}

	public void setOnItemClickListener(final AdapterView.OnItemClickListener onItemClickListener) {
		this.listView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * Only the four header views are recoloured; list rows take their colours from the adapter.
	 */
	public void setTitleColor(final int textColor) {
		if (this.title1 != null) {
			this.title1.setTextColor(textColor);
		}
		if (this.title2 != null) {
			this.title2.setTextColor(textColor);
		}
		if (this.title3 != null) {
			this.title3.setTextColor(textColor);
		}
		if (this.title4 != null) {
			this.title4.setTextColor(textColor);
		}
	}
}
