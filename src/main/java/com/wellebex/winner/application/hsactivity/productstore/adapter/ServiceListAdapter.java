/*
 * Binds service product rows. After moving the packet to the row, it reads the name, code, term
 * and par value, and derives a purchase time string from the code through StringUtils2.getBuyTime.
 * The term gets the suffix 天, and the par value goes to setPrice unchanged.
 */
package com.wellebex.winner.application.hsactivity.productstore.adapter;

import android.content.Context;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.base.adapter2.HsListAdapter;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.application.hsactivity.productstore.view.ServiceListItemView;
import com.wellebex.winner.util.StringUtils2;

public class ServiceListAdapter extends HsListAdapter<ServiceListItemView> {
	public ServiceListAdapter(Context context, Class<ServiceListItemView> cls) {
		super(context, cls);
	}

	@Override
	public void bind(BaseListItemView view, ArmoPacket dataSet, int position) {
		// Rows outside 0 to getCount() minus one, a null packet or a view of another type are
		// skipped.
		if (!(view == null || !(view instanceof ServiceListItemView) || dataSet == null || position < 0 || position >= dataSet.getCount())) {
			dataSet.setPosition(position);
			ServiceListItemView serviceListItemView = (ServiceListItemView) view;
			String name = dataSet.getString("prod_abbrname");
			String code = dataSet.getString("prod_code");
			// The purchase time depends only on the product code, not on any packet field.
			String buyTime = StringUtils2.getBuyTime(code);
			String timeLimit = StringUtils2.formatWithAffix(dataSet.getString("prod_term"), "", "天");
			String price = dataSet.getString("prod_parvalue");

			serviceListItemView.setName(name);
			serviceListItemView.setCode(code);
			serviceListItemView.setBuyTime(buyTime);
			serviceListItemView.setTimeLimit(timeLimit);
			serviceListItemView.setPrice(price);
		}
	}
}
