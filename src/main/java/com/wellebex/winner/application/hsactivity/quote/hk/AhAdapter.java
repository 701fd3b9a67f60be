/*
 * Feeds a list of AhItem rows to an Android list view. setModel swaps in the caller's whole list
 * and addModel appends one item, and each then calls notifyDataSetChanged so the list asks again
 * for getCount and getView. getView reuses a recycled AhItemView when one is passed in, otherwise
 * builds a new one, and binds the row at that position.
 */
package com.wellebex.winner.application.hsactivity.quote.hk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class AhAdapter extends BaseAdapter{

	private List<AhItem> mAhList = new ArrayList<AhItem>();
	private Context mContext ;
	
	
	public AhAdapter(Context context) {
		this.mContext = context;
	}

	public void setModel(List<AhItem> m) {
		mAhList = m;
		notifyDataSetChanged();
	}
	
	public void addModel(AhItem m) {
		mAhList.add(m);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mAhList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAhList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot rather than a particular stock
		// pair.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AhItemView view ;
		if (convertView !=null) {
			view = (AhItemView)convertView;
		}else {
			view = new AhItemView(mContext);
		}
		view.setModel(mAhList.get(position));
		return view;
	}
}
