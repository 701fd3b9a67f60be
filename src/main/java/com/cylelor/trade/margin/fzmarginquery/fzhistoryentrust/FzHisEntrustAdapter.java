/*
 * Supplies rows of history entrust records to a list, one MarginRecordItemView per position. Each
 * view is kept in a map keyed by position and convertView is not used, so a position always gets
 * back the same view object. The number of columns is titles.length. getView rebinds the record
 * together with the base class's current scroll offset, so rows stay aligned horizontally with
 * each other.
 */
package com.cylelor.trade.margin.fzmarginquery.fzhistoryentrust;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.trade.margin.assets.ColumnAdapterBase;
import com.cylelor.trade.margin.assets.MarginRecordItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FzHisEntrustAdapter extends ColumnAdapterBase {
	private List<FzHisEntrustRecord> records = new ArrayList<FzHisEntrustRecord>();
	protected Context adapterContext;
	/**
	 * Gains one entry for each new position shown and is never cleared here, so after setRecords
	 * the cached views are reused and rebound with the new data.
	 */
	private HashMap<Integer, View> viewCache = new HashMap<Integer, View>();
	private String[] titles;
	private int selectedIndex = 0;

	public FzHisEntrustAdapter(Context context, String[] titles,
			List<FzHisEntrustRecord> records) {
		super(context, titles.length);
		this.titles = titles;
		this.adapterContext = context;
		this.records = records;
	}

	public void setRecords(List<FzHisEntrustRecord> records) {
		this.records = records;
	}

	@Override
	public int getCount() {
		// Unlike getItem, this has no null check, so records must not be null whenever the list
		// asks for its count.
		return this.records.size();
	}

	@Override
	public Object getItem(int position) {
		if (records != null) {
			return records.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MarginRecordItemView recordView;
		// A cached view for this position is reused instead of the ListView's convertView.
		if (viewCache.get(position) != null) {
			recordView = (MarginRecordItemView) viewCache.get(position);
		} else {
			recordView = new MarginRecordItemView(adapterContext, fixedColumnParams,
					columnCount, columnParams, titles, selectedIndex);
			viewCache.put(position, recordView);
		}

		FzHisEntrustRecord entrustStock = records.get(position);
		// The record is rebound on every call, so content changed by setRecords and the current
		// horizontal offset both take effect.
		recordView.bindEntrustRecord(entrustStock,getScrollOffset());

		return recordView;
	}
}
