/*
 * Five-day presenter contract: one multi-day trend packet seeds the chart, push data with the
 * current stock updates it, and a flat x position selects a line.
 */
package com.cylelor.quote.fenshi.presenter;

import com.cylelor.quote.fenshi.model.FiveDaysFenshiInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMulitiTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.winner.model.Stock;

public interface IFiveDayFenshiPresenter extends IBaseFenshiPresenter<FiveDaysFenshiInfo> {

	/**
	 * 用户选择了一条具体的线
	 */
	void onLineSelected(int x);
	
	/**
	 * 清除用户选择的数据
	 */
	void clearSelectedLine();

	void receiveMultiTrendPacket(QuoteMulitiTrendPacket quoteMulitiTrendPacket, Stock curStock);

	void receiveAutoData(QuoteRtdAutoPacket autoPacket, Stock curStock);
}
