/*
 * Immutable holder for one level-two tick row: the time, price and amount strings plus the color
 * ints for amount and price, which the adapter reads when binding a row.
 */
package com.cylelor.trade.detail.widget.level2mingxi;

public class Level2MingxiItem {

	private String mTime;
	private String mPrice;
	private String mAmount;

	private int mColorAmount = 0;
	private int mColorPrice = 0;

	public Level2MingxiItem(String time, String price, String amount, int colorAmount, int colorPrice) {
		this.mTime = time;
		this.mPrice = price;
		this.mAmount = amount;
		this.mColorAmount = colorAmount;
		this.mColorPrice = colorPrice;
	}

	public int getColorAmount() {
		return mColorAmount;
	}

	public int getColorPrice() {
		return mColorPrice;
	}

	public String getTime() {
		return mTime;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getAmount() {
		return mAmount;
	}

}
