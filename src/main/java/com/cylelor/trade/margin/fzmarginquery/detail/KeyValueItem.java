/*
 * Plain holder for one label and its value, shown as a row by KeyValueAdapter.
 */
package com.cylelor.trade.margin.fzmarginquery.detail;

public class KeyValueItem {
	private String key;
	private String value;
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
