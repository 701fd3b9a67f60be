/*
 * One table cell's text with optional color and size; -1 in either means unset, and the list
 * adapter then leaves the TextView's own value.
 */
package com.wellebex.winner.trade.views.listview;

/**
 * 单元格
 */
public class CellText {

	private String text;
	private int color = -1;
	private int size = -1;

	public CellText(String text) {
		this.text = text;
	}

	public CellText(String text, int color) {
		this.text = text;
		this.color = color;
	}

	public String getText() {
		return text;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public int getSize() {
		return size;
	}
}
