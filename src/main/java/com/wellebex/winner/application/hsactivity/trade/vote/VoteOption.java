/*
 * Pairs a code with the label a picker displays through PickerItem.getLabel, which returns label
 * unchanged.
 */
package com.wellebex.winner.application.hsactivity.trade.vote;

import com.wellebex.winner.application.widget.pickerview.PickerItem;

public class VoteOption implements PickerItem {
	public String code;
	public String label;

	public VoteOption(String code, String label) {
		this.code = code;
		this.label = label;
	}

	@Override
	public String getLabel() {
		return this.label;
	}
}
