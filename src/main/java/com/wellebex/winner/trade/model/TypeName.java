package com.wellebex.winner.trade.model;

/**
 * A type (a page id, an error number, a dictionary code) with the name shown for it: the older
 * name of MoneyItem, so the same list adapters show both.
 */
public class TypeName extends MoneyItem {

	public TypeName(String type, String name) {
		super(type, name);
	}

	public String getType() {
		return getCode();
	}

	public String getName() {
		return getText();
	}
}
