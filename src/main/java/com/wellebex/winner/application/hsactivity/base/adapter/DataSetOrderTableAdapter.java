/*
 * Shows the superclass's table rows in a custom order: getItem and getView pass each position
 * through tradeQueryOrderIndexList before delegating. The index list must be set before the
 * adapter is asked for rows.
 */
package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.winner.application.hsactivity.trade.items.MRCAItemView;

import java.util.List;

public class DataSetOrderTableAdapter extends DataSetTableAdapter<MRCAItemView> {
	
	private List<Integer> tradeQueryOrderIndexList;
	
	/**
	 * Position p shows superclass row list.get(p); for example, [2,0,1] shows row 2 first.
	 */
	public void setTradeQueryOrderIndexList(
			List<Integer> tradeQueryOrderIndexList) {
		this.tradeQueryOrderIndexList = tradeQueryOrderIndexList;
	}

	public DataSetOrderTableAdapter(Context context, Class clz) {
		super(context, clz);
	}

	
	
	
	@Override
	public Object getItem(int position) {
		return super.getItem(tradeQueryOrderIndexList.get(position));
	}




	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		
		return super.getView(tradeQueryOrderIndexList.get(position), contentView, parent);
	}





	
	
}
