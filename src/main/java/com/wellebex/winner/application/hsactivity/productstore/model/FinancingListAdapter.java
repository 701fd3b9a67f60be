/*
 * Copies the full product name and the description from one TablePacket row into a
 * FinancingListItemView as plain text, with no formatting.
 */
package com.wellebex.winner.application.hsactivity.productstore.model;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.application.hsactivity.base.model.BaseListAdapter;
import com.wellebex.winner.application.hsactivity.productstore.view.FinancingListItemView;

/**
 * 产品理财列表<br>
 * 
 */
public class FinancingListAdapter extends
		BaseListAdapter<FinancingListItemView> {

	public FinancingListAdapter(Context mContext,
			Class<FinancingListItemView> itemView) {
		super(mContext, itemView);
	}

	@Override
	public void itemViewDataSet(BaseListItemView view, TablePacket data,
			int position) {
		if (view == null || !(view instanceof FinancingListItemView))
			return;
		// Returns on a null packet or an out-of-range position without touching the view.
		if (data == null || position < 0 || position >= data.getRowCount())
			return;

		// Selects the row; the two getInfoByParam calls below read from it.
		data.setIndex(position);
		// 产品名称
		String name = data.getInfoByParam("prod_name");
		// 产品简介
		String explanation = data.getInfoByParam("prod_desc");

		FinancingListItemView itemView = (FinancingListItemView) view;
		itemView.setName(name);
		itemView.setExplanation(explanation);
	}

}
