package com.wellebex.winner.trade.model;

/**
 * An item a trade list shows: its code (a page id to open, or an error number, "0" for success)
 * with the text shown for it.
 */
public class MoneyItem {

	private final String code;
	private final String text;

	public MoneyItem(String code, String text) {
		this.code = code;
		this.text = text;
	}

	public String getCode() {
		return code;
	}

	public String getText() {
		return text;
	}
}
