/*
 * Rebuilds the group list from a trade query by walking its rows in order. A new group starts
 * whenever a row's key differs from the previous row's key. Each group is one header entry with
 * index -1, followed by one entry per query row.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.item;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.application.hsactivity.trade.base.items.TradeGroupListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TradeGroupNameListAdapter extends TradeGroupListAdapter {

	public TradeGroupNameListAdapter(Context context, String group) {
		super(context, group);
	}

	@Override
	public void setList(TradeQuery tradeQuery, List<Integer> filed_index_list) {
		super.setList(tradeQuery, filed_index_list);

		if (tradeQuery != null) {
			mGroupList = new ArrayList<TradeGroupListAdapter.MyGroup>();

			// Each new group starts with a header entry (index -1) followed by its rows
			String currentGroup = null;
			for (int i = 0; i < tradeQuery.getRowCount(); i++) {
				tradeQuery.setIndex(i);
				// The key is the value of the field named by group, followed by the label in
				// parentheses. Example: values A, A, B give entries (A,-1), (A,0), (A,1), (B,-1),
				// (B,2).
				String value = tradeQuery.getInfoByParam(group)+"("+getGroupName()+")";
				if (currentGroup == null) {
					currentGroup = value;
					mGroupList.add(new MyGroup(currentGroup, -1));
					mGroupList.add(new MyGroup(currentGroup, i));
				} else {
					// Only the previous row is compared, so equal values share a group only when
					// they are adjacent in the query.
					if (currentGroup.equals(value)) {
						mGroupList.add(new MyGroup(currentGroup, i));
					} else {
						currentGroup = value;
						mGroupList.add(new MyGroup(currentGroup, -1));
						mGroupList.add(new MyGroup(currentGroup, i));
					}
				}
			}
		}
	}

	/**
	 * Label added to every group key; subclasses override it.
	 */
	protected String getGroupName(){
	    return "到期日";
	}
}
