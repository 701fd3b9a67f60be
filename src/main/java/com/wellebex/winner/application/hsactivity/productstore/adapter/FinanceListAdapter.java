/*
 * Binds finance product rows whose layout depends on the row's prod_profit_mode. bind reads the
 * mode first and relabels the two value columns through setFieldNames. It then uses the same mode
 * to pick the rate field in formatRate and, in formatMoney, either the start balance for mode "2"
 * or a secondary numeric field for other modes. Name, code and a risk label are set as read.
 */
package com.wellebex.winner.application.hsactivity.productstore.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.base.adapter2.HsListAdapter;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.application.hsactivity.productstore.view.FinanceListItemView;
import com.wellebex.winner.util.NumberFormatter;
import com.wellebex.winner.util.StringUtils2;

public class FinanceListAdapter extends HsListAdapter<FinanceListItemView> {
	public FinanceListAdapter(Context context, Class<FinanceListItemView> cls) {
		super(context, cls);
	}

	private String formatRate(String profitModeId, ArmoPacket dataSet) {
		String rateField = StringUtils2.getPrimaryField(profitModeId);
		int digit = StringUtils2.getDecimalPlaces(rateField);
		String rate = NumberFormatter.formatDecimal(dataSet.getString(rateField), digit);
		return StringUtils2.toDisplayValue(rate) + StringUtils2.formatUnit(StringUtils2.getPrimaryField(profitModeId), rate);
	}

	/**
	 * Only modes "0" and "1" change the captions. An empty mode or any other value leaves whatever
	 * caption text the view already shows.
	 */
	private void setFieldNames(String profitModeId,FinanceListItemView financeListItemView){
		if (!TextUtils.isEmpty(profitModeId)) {
			if (profitModeId.equals("0")) {
				financeListItemView.setFieldFirstName("单位净值");
				financeListItemView.setFieldSecondName("累计净值");
			} else if (profitModeId.equals("1")) {
				financeListItemView.setFieldFirstName("七日年化");
				financeListItemView.setFieldSecondName("万份收益");
			}
		}
	}

	/**
	 * Mode "2" reads the start balance instead of a mode-dependent field. Other modes get their
	 * field name from getSecondaryField, format it to that field's decimal count and append a
	 * unit, the same steps as formatRate. The mode is compared with equals, so it must be non-null
	 * here.
	 */
	private String formatMoney(String profitModeId, ArmoPacket dataSet) {
		String moneyString;
		if (profitModeId.equals("2")) {
			moneyString = dataSet.getString("prod_start_balance");
			moneyString = StringUtils2.toDisplayValue(moneyString);
			// If formatAmount throws, the toDisplayValue result is kept.
			try {
				moneyString = StringUtils2.formatAmount(moneyString);
			} catch (Exception ignored) {
			}
		} else {
			String moneyField = StringUtils2.getSecondaryField(profitModeId);
			int digit = StringUtils2.getDecimalPlaces(moneyField);
			String money = NumberFormatter.formatDecimal(dataSet.getString(moneyField), digit);
			moneyString = StringUtils2.toDisplayValue(money) + StringUtils2.formatUnit(moneyField, money);
		}
		return moneyString;
	}

	@Override
	public void bind(BaseListItemView view, ArmoPacket dataSet, int position) {
		if (!(view == null || !(view instanceof FinanceListItemView) || dataSet == null || position < 0 || position >= dataSet.getCount())) {
			// Moving the packet cursor comes first, since every getString below reads the current
			// row.
			dataSet.setPosition(position);
			FinanceListItemView financeListItemView = (FinanceListItemView) view;
			String profitModeId = dataSet.getString("prod_profit_mode");

			setFieldNames(profitModeId, financeListItemView);

			String name = dataSet.getString("prod_abbrname");
			String code = dataSet.getString("prod_code");
			String rate = formatRate(profitModeId, dataSet);
			String balance = formatMoney(profitModeId, dataSet);
			String riskLevel = StringUtils2.getRiskLabel(dataSet.getString("prod_risk_level"));

			financeListItemView.setName(name);
			financeListItemView.setCode(code);
			financeListItemView.setRate(rate);
			financeListItemView.setMoney(balance);
			financeListItemView.setRisk(riskLevel);
		}
	}
}
