/*
 * Holds one order-book entry, as a numeric price and volume alongside their display text.
 */
package com.cylelor.trade.detail.model;

/**
 * 盘口数据，包含价格（盘口价格文本）和成交量（盘口价格对应的成交量）
 */
public class PriceVolumeData {

	public float fPrice;
	public long nVolume;

	public String price;
	public String volume;
}
