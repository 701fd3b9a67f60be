/*
 * Binds rows of the expected-yield list into FinanceListItemView. Each bind points the packet at
 * one row, sets fixed column captions, and fills in the name, code, a formatted rate, a formatted
 * start balance and a risk label. The rate always goes through formatRate with profit mode "2", so
 * the rate field and its decimals come from StringUtils2 lookups for that mode and not from the
 * row.
 */
package com.wellebex.winner.application.hsactivity.productstore.adapter;

import android.content.Context;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.base.adapter2.HsListAdapter;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.application.hsactivity.productstore.view.FinanceListItemView;
import com.wellebex.winner.util.NumberFormatter;
import com.wellebex.winner.util.StringUtils2;

public class ExpectedYieldListAdapter extends HsListAdapter<FinanceListItemView> {
	public ExpectedYieldListAdapter(Context context, Class<FinanceListItemView> cls) {
		super(context, cls);
	}


	/**
	 * Looks up which packet field holds the rate for the given mode and how many decimals that
	 * field uses, then formats the raw value to that many places. It returns the display form
	 * followed by a unit chosen from the field name and the formatted number.
	 */
	private String formatRate(String profitModeId, ArmoPacket dataSet) {
		String rateField = StringUtils2.getPrimaryField(profitModeId);
		int digit = StringUtils2.getDecimalPlaces(rateField);
		String rate = NumberFormatter.formatDecimal(dataSet.getString(rateField), digit);
		return StringUtils2.toDisplayValue(rate) + StringUtils2.formatUnit(StringUtils2.getPrimaryField(profitModeId), rate);
	}

	/**
	 * If formatAmount throws, the toDisplayValue result is shown unchanged.
	 */
	private String formatStartBalance(ArmoPacket dataSet) {
		String startBlanceString = dataSet.getString("prod_start_balance");
		startBlanceString = StringUtils2.toDisplayValue(startBlanceString);
		try {
			startBlanceString = StringUtils2.formatAmount(startBlanceString);
		} catch (Exception ignored) {
		}
		return startBlanceString;
	}

	@Override
	public void bind(BaseListItemView view, ArmoPacket dataSet, int position) {
		// A null or foreign view, a null packet or an out-of-range position leaves the row
		// untouched.
		if (!(view == null || !(view instanceof FinanceListItemView) || dataSet == null || position < 0 || position >= dataSet.getCount())) {
			dataSet.setPosition(position);
			FinanceListItemView financeListItemView = (FinanceListItemView) view;
			financeListItemView.setFieldFirstName("预期年收益");
			financeListItemView.setFieldSecondName("起购金额");
			String name = dataSet.getString("prod_abbrname");
			String code = dataSet.getString("prod_code");
			String rate = formatRate("2", dataSet);
			String startMoney = formatStartBalance(dataSet);
			String risk = StringUtils2.getRiskLabel(dataSet.getString("prod_risk_level"));

			financeListItemView.setName(name);
			financeListItemView.setCode(code);
			financeListItemView.setRate(rate);
			financeListItemView.setMoney(startMoney);
			financeListItemView.setRisk(risk);
		}
	}

}
