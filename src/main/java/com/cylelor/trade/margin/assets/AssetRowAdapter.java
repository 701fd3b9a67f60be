/*
 * Feeds a list of AssetRowData to a ListView as MarginRecordItemView rows built with bottomType 2,
 * which selects the holdings column layout. The fixed-column and per-column layout params come
 * from ColumnAdapterBase. setRows swaps in the backing list. getView builds one row view per
 * position the first time that position is asked for, then rebinds it on every call with the
 * shared scroll offset, so all rows show the same horizontal drag position.
 */
package com.cylelor.trade.margin.assets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssetRowAdapter extends ColumnAdapterBase{

	protected Context context3;
	private String[] columnKeys;
	private List<AssetRowData> rows = new ArrayList<>();
	/**
	 * Row views keyed by list position. Entries are never removed, so each position gets back the
	 * same view object for the adapter's lifetime, and convertView is not used.
	 */
	private HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

	/**
	 * 2 makes MarginRecordItemView inflate the holdings columns, whose TextViews are the ones
	 * bindRowData writes.
	 */
	private int bottomType = 2;

	public AssetRowAdapter(Context context, String[] columnKeys) {
		super(context, columnKeys.length);
		
		this.columnKeys = columnKeys;
		context3 = context;
	}

	public void setRows(List<AssetRowData> datas) {
		rows = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no views until setRows supplies data.
		return rows == null ? 0 : rows.size();
	}

	@Override
	public Object getItem(int position) {
		if(rows != null){
			return rows.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		MarginRecordItemView itemView;
		if (viewCache.get(position) != null) {
			itemView = (MarginRecordItemView) viewCache.get(position);
		} else {
			itemView = new MarginRecordItemView(context3, fixedColumnParams, columnCount,
					columnParams, columnKeys, bottomType);
			viewCache.put(position, itemView);
		}
		itemView.bindRowData(rows.get(position), getScrollOffset());

		return itemView;
	}
}
