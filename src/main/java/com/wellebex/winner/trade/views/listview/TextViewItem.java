/*
 * Holds one cell's text with an optional color and size, where -1 in either means keep the
 * TextView's own value.
 */
package com.wellebex.winner.trade.views.listview;

public class TextViewItem {

	private String text;
	/**
	 * The adapter applies only a color other than -1, so opaque white, whose int value is -1,
	 * cannot be set through this field.
	 */
	private int textColor = -1;
	private int textSize = -1;
	
	public TextViewItem(String title) {
		this.text = title;
	}
	
	public TextViewItem(String title, int color) {
		this.text = title;
		this.textColor = color;
	}
	
	public void setTextColor(int color){
	    this.textColor = color;
    }
	
	public String getText(){
		return this.text;
	}
	
	public int getTextColor(){
		return this.textColor;
	}
	
	public int getTextSize(){
		return this.textSize;
	}
}
