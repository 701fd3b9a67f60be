/*
 * Collects option chain rows keyed by strike label and merges call and put updates for the same
 * strike into one shared row. updateItem finds the first row whose label equals lable, or appends
 * a new one, then routes the values by CP. QuoteTReportAdapter reads the same getters back to fill
 * each list row.
 */
package com.wellebex.winner.application.hsactivity.quote.option.view;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.application.hsactivity.trade.base.enums.OptionInfo;

import java.util.ArrayList;
import java.util.List;

public class QuoteOptionList {

	private List<OptionInfo> items;

	public QuoteOptionList() {
		items = new ArrayList<OptionInfo>();
	}

	public List<OptionInfo> getItems() {
		return items;
	}

	/**
	 * The fields written for C and the fields written for P do not overlap, so updating one side
	 * of an existing row leaves the other side's values as they were.
	 */
	public void updateItem(String lable, String CP, String newVolume, String newOpenInterest, String newPrice, String newSettle, SecurityCode coding, String code, String expiry,
			String expDate) {
		OptionInfo optionInfo = null;
		if (items.size() != 0) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).getStrikeLabel().equals(lable)) {
					optionInfo = items.get(i);
					break;
				}
			}
		}

		if (optionInfo == null) {
			optionInfo = new OptionInfo();
			items.add(optionInfo);
		}
		optionInfo.setStrikeLabel(lable);
		// For C, the first four values land where the adapter shows callPriceView,
		// callBuyAmountView, callSellPriceView and callSellAmountView, in that order; for P, the
		// same order fills the put cells. Any other CP only sets the label, which still adds an
		// empty row for a new strike.
		if ("C".equals(CP)) {
			optionInfo.setCallPrice(newVolume);
			optionInfo.setPutVolume(newOpenInterest);
			optionInfo.setCallVolume(newPrice);
			optionInfo.setPutOpenInterest(newSettle);
			optionInfo.setCallCode(code);
			optionInfo.setCallOption(coding);
			optionInfo.setCallDelta(expiry);
			optionInfo.setPutDelta(expDate);
		} else if ("P".equals(CP)) {
			optionInfo.setCallOpenInterest(newVolume);
			optionInfo.setCallSettle(newOpenInterest);
			optionInfo.setPutPrice(newPrice);
			optionInfo.setPutSettle(newSettle);
			optionInfo.setPutCode(code);
			optionInfo.setPutOption(coding);
			optionInfo.setExpiry(expiry);
			optionInfo.setExpireDate(expDate);
		}
	}
}
