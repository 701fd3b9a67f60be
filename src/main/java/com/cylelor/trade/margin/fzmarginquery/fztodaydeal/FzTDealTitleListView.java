/*
 * Pairs a row of four column titles with a ListView of deals. The layout's empty view is shown
 * whenever the list has no rows. setAdapter writes the titles through bindTitles and then attaches
 * the adapter. A null adapter is stored, but the list and titles are left untouched.
 */
package com.cylelor.trade.margin.fzmarginquery.fztodaydeal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class FzTDealTitleListView extends LinearLayout {

	private TextView titleView1;
	private TextView titleView2;
	private TextView titleView3;
	private TextView titleView4;
	private ListView listView;
	private DealListAdapter adapter;

	public FzTDealTitleListView(Context context) {
		super(context);
		initViews();
	}

	public FzTDealTitleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	
	/**
	 * Joins the two labels as "first/second" when both are non-null. Otherwise it returns
	 * whichever label is non-null, or null when both are. For example, "成交价" and "成交额" give
	 * "成交价/成交额".
	 */
	private String combineMemo(String memo2, String memo3) {
		String memo = null;
		if (memo2 != null) {
			memo = memo2;
		}
		if (memo3 != null) {
			if (memo != null) {
				memo3 = memo + "/" + memo3;
			}
		} else {
			memo3 = memo;
		}
		return memo3;
	}
	private void initViews() {
		inflate(getContext(), R.layout.title_withdraw_listview, this);
		titleView1 = (TextView) findViewById(R.id.trade_list_title_1);
		titleView2 = (TextView) findViewById(R.id.trade_list_title_2);
		titleView3 = (TextView) findViewById(R.id.trade_list_title_3);
		titleView4 = (TextView) findViewById(R.id.trade_list_title_4);
		listView = (ListView) findViewById(R.id.trade_list);
		listView.setEmptyView(findViewById(R.id.empty));
	}

	/**
	 * All four titles are fixed non-null strings here, so each title view gets its text and none
	 * is hidden. The null branches would hide a column only if its title were null.
	 */
	public void bindTitles() {
		String memo2 = "成交价";
		String memo3 = "成交额";
		String memoc = combineMemo(memo2, memo3);
        
		String title1 = "证券";
		if (title1 == null) {
			titleView1.setVisibility(View.GONE);
		} else {
			titleView1.setText(title1);
		}
        
		if (memoc == null) {
			titleView2.setVisibility(View.GONE);
		} else {
			titleView2.setText(memoc);
		}
		
		String title3 = "成交量";

		if (title3 == null) {
			titleView3.setVisibility(View.GONE);
		} else {
			titleView3.setText(title3);
		}
		String title4 = "状态";

		if (title4 == null) {
			titleView4.setVisibility(View.GONE);
		} else {
			titleView4.setText(title4);
		}
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * Titles are bound on every call with a non-null adapter, so replacing the adapter rewrites
	 * them too.
	 */
	public void setAdapter(DealListAdapter adapter) {
		this.adapter = adapter;
		if (this.adapter != null){
			bindTitles();
			listView.setAdapter(this.adapter);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/**
	 * Colours only the title views that were found in the layout; the list rows are not affected.
	 */
	public void setTitleColor(int color) {
		if (titleView1 != null) {
			titleView1.setTextColor(color);
		}
		if (titleView2 != null) {
			titleView2.setTextColor(color);
		}
		if (titleView3 != null) {
			titleView3.setTextColor(color);
		}
		if (titleView4 != null) {
			titleView4.setTextColor(color);
		}
	}

}
