/*
 * Holds a Label and a string parameter together in two public fields set by the constructor.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import com.wellebex.winner.application.hsactivity.trade.base.model.Label;

public class ItemOnclickObject {
	
	public Label label;
	public String param;

	public ItemOnclickObject(Label label, String param) {
		super();
		this.label = label;
		this.param = param;
	}
}
