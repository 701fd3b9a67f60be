/*
 * Fills one calendar list row from a product packet. bind moves the shared packet to the row's
 * position and reads the name, code, risk level, status and upper date fields. It turns the last
 * three into display text through StringUtils2 and hands each value to the matching setter of
 * CalendarListItemView.
 */
package com.wellebex.winner.application.hsactivity.productstore.adapter;

import android.content.Context;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.base.adapter2.HsListAdapter;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.application.hsactivity.productstore.view.CalendarListItemView;
import com.wellebex.winner.util.StringUtils2;

/**
 * Description: 产品日历列表adapter
 */

public class CalendarListAdapter extends HsListAdapter<CalendarListItemView> {
	public CalendarListAdapter(Context context, Class<CalendarListItemView> cls) {
		super(context, cls);
	}


	@Override
	public void bind(BaseListItemView view, ArmoPacket dataSet, int position) {

		// Binding is skipped when the view is missing or of another type, when the packet is null,
		// or when position is outside 0 to getCount() minus one. With a count of 0, no row is ever
		// bound.
		if (!(view == null || !(view instanceof CalendarListItemView) || dataSet == null || position < 0 || position >= dataSet.getCount())) {
			dataSet.setPosition(position);
			String name = dataSet.getString("prod_abbrname");
			String code = dataSet.getString("prod_code");
			String riskLabel = StringUtils2.formatWithAffix(StringUtils2.getRiskLabel(dataSet.getString("prod_risk_level")), "", "风险");
			String statusLabel = StringUtils2.getStatusText(dataSet.getString("prod_status"));
			String upperDate = StringUtils2.toDisplayValue(dataSet.getString("prod_upper_date"));

			CalendarListItemView calendarListItemView = (CalendarListItemView) view;
			calendarListItemView.setName(name);
			calendarListItemView.setCode(code);
			calendarListItemView.setL2T1(riskLabel);
			calendarListItemView.setL3T1(statusLabel);
			calendarListItemView.setL3T2(upperDate);
		}
	}
}
