package com.wellebex.winner.trade.model;

/**
 * A type (a page id, an error number, a dictionary code) with the name shown for it.
 */
public class TypeName {

	private final String type;
	private final String name;

	public TypeName(String type, String name) {
		this.type = type;
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}
}
