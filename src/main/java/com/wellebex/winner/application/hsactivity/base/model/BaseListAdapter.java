/*
 * Supplies rows of a TablePacket to an Android list, one reusable item view per row. getView
 * either recycles the given view or builds a new one by calling the item class's Context
 * constructor through reflection. It then hands the view, the packet and the position to the
 * subclass's itemViewDataSet, which fills the view in. The packet's row cursor is shared: getItem
 * and the filling step both move it with setIndex, so the last row selected stays current
 * afterward.
 */
package com.wellebex.winner.application.hsactivity.base.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.t2sdk.common.share.dataset.CommonDataset;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;

import java.lang.reflect.InvocationTargetException;

public abstract class BaseListAdapter<HsListItem extends BaseListItemView> extends BaseAdapter implements ItemViewDataSet {

	protected Context mContext;
	private TablePacket data;
	/**
	 * Class whose (Context) constructor initView invokes for each new row view.
	 */
	private Class<HsListItem> listItemInstance;

	public BaseListAdapter(Context context, Class<HsListItem> itemClass) {
		this.mContext = context;
		listItemInstance = itemClass;

	}

	public void setData(TablePacket records) {
		this.data = records;
	}

	public TablePacket getData() {
		return this.data;
	}

	@Override
	public int getCount() {
		// A packet that has not been set yet shows as an empty list.
		return data == null ? 0 : data.getRowCount();
	}

	@Override
	public Object getItem(int position) {
		CommonDataset dataset = null;

		// Out-of-range positions return null without moving the cursor.
		if (data != null && position >= 0 && position < data.getRowCount()) {
			data.setIndex(position);
			dataset = data.getDataset();
		}
		return dataset;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HsListItem listItem = null;
		if (convertView == null) {
			listItem = initView(mContext);
		} else {
			// Recycled views are assumed to have been built by this adapter, so they are cast back
			// to the item type without a check.
			listItem = (HsListItem) convertView;
		}
		itemViewDataSet(listItem, getData(), position);
		return listItem;
	}

	public HsListItem initView(Context cxt) {
		try {
			return listItemInstance.getConstructor(Context.class).newInstance(cxt);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		// Each reflection failure is only printed; the method then returns null.
		return null;
	}
}
