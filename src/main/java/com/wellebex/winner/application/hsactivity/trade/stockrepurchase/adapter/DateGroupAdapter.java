/*
 * Groups query rows into labelled runs for a list. Each row's name is its fieldName value followed
 * by the date label in parentheses. Whenever that name differs from the previous row's, a header
 * entry with index -1 is added before the row's own entry. Subclasses change the label by
 * overriding getDateLabel.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter;

import android.content.Context;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.items.GroupAdapter;

import java.util.ArrayList;
import java.util.List;

public class DateGroupAdapter extends GroupAdapter {

	public DateGroupAdapter(Context context, String typeName) {
		super(context, typeName);
	}

	protected String getDateLabel(){
		return "到期日";
	}

	@Override
	public void setSixColumnData(QueryResponse data, List<Integer> six) {
		// The superclass call runs first, and groups is then replaced with a fresh list built
		// here.
		super.setSixColumnData(data, six);
		if(data != null){
			String preName = null;
			groups = new ArrayList<GroupAdapter.Group>();
			// A header entry (index -1) starts each new group of rows.
			for (int i = 0; i < data.getRowCount(); i++) {
				data.setIndex(i);
				String name = data.getString(fieldName) + "(" + getDateLabel() + ")";
				// Only adjacent rows are merged. Names A, A, B give (A,-1), (A,0), (A,1), (B,-1),
				// (B,2), while A, B, A gives two separate A headers.
				if(preName == null){
					groups.add(new Group(name,-1));
					groups.add(new Group(name, i));
				}else if(preName.equals(name)){
					groups.add(new Group(preName,i));
					name = preName;
				}else{
					groups.add(new Group(name,-1));
					groups.add(new Group(name, i));
				}
				preName = name;
			}
		}
	}

}
