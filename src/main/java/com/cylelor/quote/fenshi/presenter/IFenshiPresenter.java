/*
 * Single-day presenter contract adding line selection and three data inputs: a normal trend
 * packet, a lead trend packet, and push data merged into whichever of them was received.
 */
package com.cylelor.quote.fenshi.presenter;

import com.cylelor.quote.fenshi.model.FenshiInfo;
import com.cylelor.quote.fenshi.model.TradingTime;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLeadTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.winner.model.Stock;

public interface IFenshiPresenter extends IBaseFenshiPresenter<FenshiInfo> {

	/**
	 * 用户选择了一条具体的线
	 */
	void onLineSelected(int x);
	
	/**
	 * 清除用户选择的数据
	 */
	void clearSelectedLine();
	
	TradingTime getTradingTime();

	void receiveTrendPacket(QuoteTrendPacket trendPacket, Stock ansStock);
	
	/**
	 * Takes the code info directly rather than a Stock, unlike the two full-packet methods.
	 */
	void receiveData(QuoteRtdAutoPacket autoPacket, CodeInfo codeInfo);
	
	void receiveLeadTrendPacket(QuoteLeadTrendPacket leadTrendPacket, Stock ansStock);
}
