/*
 * Base for trend answers. It holds the parsed price-volume items and the stock's real-time data,
 * which subclass constructors fill; both stay null until a subclass sets them.
 */
package com.wellebex.armo.quote.trend;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.quote.realtime.AbstractRealTimeData;

import java.util.List;

public abstract class AbstractTrend extends AnswerData {

	/**
	 * 走势图的数据与走势图项的列表
	 */
	protected List<PriceVolItem> priceVolItems = null;
	
	/**
	 * 股票的实时数据
	 */
	protected AbstractRealTimeData realTime;
	
	/**
	 * 标志是否比最近一个请求的数据发生了变化
	 */	
	protected boolean ischanged = false;
	
	/**
	 * 取得股票的实时数据
	 * @return 返回股票的实时数据
	 */
	public AbstractRealTimeData getStockRealTime() {
		return realTime;
	}

	public List<PriceVolItem> getPriceVolItems() {
		return priceVolItems;
	}
}
