/*
 * Extends a quote row with a second name, a second ratio and a separate stock code, and formats
 * that ratio as a percentage.
 */
package com.cylelor.market.quote;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.util.StringUtils2;

public class MarketStockItem extends QuoteItem2 {
	private SecurityCode stockCode;
	private String name2;
	private float ratio2;

	public String getName2() {
		return name2;
	}

	public void setRatio2(float ratio2) {
		this.ratio2 = ratio2;
	}

	public void setStockCode(SecurityCode stockCode) {
		this.stockCode = stockCode;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public SecurityCode getStockCode() {
		return stockCode;
	}

	/**
	 * Multiplies by 100 before formatting, so 0.0523 renders as 5.23% when the shared format keeps
	 * two decimals.
	 */
	public String getRatioText(){
		StringBuilder text = new StringBuilder();
		text.append(StringUtils2.getNumberFormat().format(ratio2 * 100));
		text.append('%');
		return text.toString();
	}

	public float getRatio2() {
		return ratio2;
	}



}
