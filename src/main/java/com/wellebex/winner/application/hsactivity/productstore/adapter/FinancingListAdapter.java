/*
 * Fills a project financing list row: it points the packet at the requested position and copies
 * the full product name and description into FinancingListItemView without reformatting either.
 */
package com.wellebex.winner.application.hsactivity.productstore.adapter;

import android.content.Context;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.base.adapter2.HsListAdapter;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.application.hsactivity.productstore.view.FinancingListItemView;

/**
 * Description: 项目融资 adapter
 */

public class FinancingListAdapter extends HsListAdapter<FinancingListItemView> {
	public FinancingListAdapter(Context context, Class<FinancingListItemView> cls) {
		super(context, cls);
	}

	@Override
	public void bind(BaseListItemView view, ArmoPacket dataSet, int position) {
		// A null packet, a view of another type or a position outside the packet's rows is
		// ignored, so the row keeps its previous text.
		if (!(view == null || !(view instanceof FinancingListItemView) || dataSet == null || position < 0 || position >= dataSet.getCount())) {
			dataSet.setPosition(position);
			String name = dataSet.getString("prod_name");
			String explanation = dataSet.getString("prod_desc");

			FinancingListItemView financingListItemView = (FinancingListItemView) view;
			financingListItemView.setName(name);
			financingListItemView.setExplanation(explanation);
		}
	}

}
