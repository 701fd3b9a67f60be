package com.wellebex.winner.model;

import java.util.List;
import java.util.Map;

/**
 * One shown field of a function ({@link FuncObj}): its label, the reply fields its value is read
 * from (the pclick fields, else value), and for tag fields the map from raw value to the text shown.
 */
public class FuncParam {
	private String name;
	private String value;
	private List<String> pclick;
	private boolean tag;
	private Map<String, String> map;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public List<String> getPclick() {
		return pclick;
	}

	public boolean isTag() {
		return tag;
	}

	public Map<String, String> getMap() {
		return map;
	}
}
