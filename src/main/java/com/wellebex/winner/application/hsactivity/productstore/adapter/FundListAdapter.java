/*
 * Binds fund rows whose two figures and their captions depend on prod_profit_mode. bind resolves a
 * primary and a secondary packet field for the mode and formats each to the decimal places
 * StringUtils2 assigns that field. It appends a unit to each display value, then sets captions
 * from mode-based label lookups along with the code, name and risk label.
 */
package com.wellebex.winner.application.hsactivity.productstore.adapter;

import android.content.Context;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.base.adapter2.HsListAdapter;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.application.hsactivity.productstore.view.FundListItemView;
import com.wellebex.winner.util.NumberFormatter;
import com.wellebex.winner.util.StringUtils2;

/**
 * Description: 基金列表adapter
 */

public class FundListAdapter extends HsListAdapter<FundListItemView> {
	public FundListAdapter(Context context, Class<FundListItemView> cls) {
		super(context, cls);
	}

	@Override
	public void bind(BaseListItemView view, ArmoPacket dataSet, int position) {
		if (!(view == null || !(view instanceof FundListItemView) || dataSet == null || position < 0 || position >= dataSet.getCount())) {
			dataSet.setPosition(position);
			FundListItemView fundListItemView = (FundListItemView) view;
			String name = dataSet.getString("prod_abbrname");
			String riskLabel = StringUtils2.getRiskLabel(dataSet.getString("prod_risk_level"));

			String profitModeId = dataSet.getString("prod_profit_mode");
			// The field name itself is chosen by mode, so two rows with different modes read their
			// figures from different columns of the same packet.
			String primaryField = StringUtils2.getPrimaryField(profitModeId);
			int primaryDecimals = StringUtils2.getDecimalPlaces(primaryField);
			String primaryValue = NumberFormatter.formatDecimal(dataSet.getString(primaryField), primaryDecimals);

			String secondaryField = StringUtils2.getSecondaryField(profitModeId);
			int secondaryDecimals = StringUtils2.getDecimalPlaces(secondaryField);
			String secondaryValue = NumberFormatter.formatDecimal(dataSet.getString(secondaryField), secondaryDecimals);

			// Each shown value is the display form of the formatted number, followed by a unit
			// picked from the field name and that number.
			String sevenday = StringUtils2.toDisplayValue(primaryValue) + StringUtils2.formatUnit(primaryField, primaryValue);
			String tenthousand = StringUtils2.toDisplayValue(secondaryValue) + StringUtils2.formatUnit(secondaryField, secondaryValue);

			String typeCode = dataSet.getString("prod_code");
			// Captions come from the same mode, which keeps each label in step with the field its
			// value was read from.
			String sevenDayLabel = StringUtils2.getSevenDayLabel(profitModeId);
			String tenThousandLabel = StringUtils2.getTenThousandLabel(profitModeId);

			fundListItemView.setCode(typeCode);
			fundListItemView.setSevendayTv(sevenDayLabel);
			fundListItemView.setTenthousandTv(tenThousandLabel);

			fundListItemView.setName(name);
			fundListItemView.setRisk(riskLabel);
			fundListItemView.setSevenday(sevenday);
			fundListItemView.setTenthousand(tenthousand);
		}
	}
}
