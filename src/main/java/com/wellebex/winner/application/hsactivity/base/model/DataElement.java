/*
 * Holds one displayable text cell: its text, color, text size and gravity, plus an optional array
 * of nested elements. Unset values fall back to "--", -1, 15 and centered.
 */
package com.wellebex.winner.application.hsactivity.base.model;

import android.view.Gravity;

public class DataElement {
	String content = "--";
	int color = -1;
	float textSize = 15f;
	int gravity = Gravity.CENTER;

	DataElement dataElements[] = null;

	public DataElement() {

	}

	public DataElement(String content) {
		// A null argument keeps the "--" placeholder, whereas setContent stores null as given.
		if (content != null)
			this.content = content;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}


	public int getGravity() {
		return gravity;
	}


	public DataElement(String content, int color) {
		this(content);
		this.color = color;
	}

	public DataElement(String content, float textSize) {
		this(content);
		this.textSize = textSize;
	}

	/**
	 * Chains through the (content, color) and then the (content) constructors, so null content
	 * still becomes "--" before the size is set.
	 */
	public DataElement(String content, float textSize, int color) {
		this(content, color);
		this.textSize = textSize;
	}

	public String getContent() {
		return content;
	}


	public void setDataElementList(DataElement[] dataElements) {
		this.dataElements = dataElements;
	}


	public DataElement[] getDataElementList() {
		return dataElements;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
}
