/*
 * Supplies one MarginRecordItemView per deal row to a column-based list, built from the column
 * layout fields inherited from ColumnAdapterBase. Each row index gets its own view, created on
 * first request and kept in a cache. getView then rebinds the record currently at that index
 * together with the base class's scroll offset.
 */
package com.cylelor.trade.margin.fzmarginquery.fzhistorydeal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.trade.margin.assets.ColumnAdapterBase;
import com.cylelor.trade.margin.assets.MarginRecordItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @comment 成交列表
 * 
 */
public class DealListAdapter extends ColumnAdapterBase {

	private HashMap<Integer, View> viewCache;
	private List<DealRecord> deals = new ArrayList<DealRecord>();
	private String[] titles;
	private int columnStyle = 1;
	protected Context context4;

	public DealListAdapter(Context context,String[] title, List<DealRecord> deals) {
		// The column count passed to the base class is the number of titles, e.g. 14 titles give
		// 14 columns.
		super(context, title.length);
		this.viewCache = new HashMap<Integer, View>();
		this.titles = title;
		this.context4 =context;
		this.deals = deals;
	}

	/**
	 * Replaces the list without refreshing; callers follow it with notifyDataSetChanged.
	 */
	public void setDeals(List<DealRecord> deals) {
		this.deals = deals;
	}

	@Override
	public int getCount() {
		return deals.size();
	}

	@Override
	public Object getItem(int index) {
		if(deals != null){
			return deals.get(index);
		}
		return null;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup arg2) {
		MarginRecordItemView fzRecordItemView = null;
		// The convertView argument is ignored. The cache is keyed by position, so after setDeals
		// the same view is rebound to whatever record now sits at that index.
		if (viewCache.get(index) != null) {
			fzRecordItemView = (MarginRecordItemView) viewCache.get(index);
		} else {
			fzRecordItemView = new MarginRecordItemView(context4, fixedColumnParams, columnCount, columnParams, titles, columnStyle);
			viewCache.put(index, fzRecordItemView);
		}
		DealRecord dealRecord = deals.get(index);
		int originY = getScrollOffset();
		fzRecordItemView.bindDealRecord(dealRecord, originY);
		return fzRecordItemView;

	}

}
