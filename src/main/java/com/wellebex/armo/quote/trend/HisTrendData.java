/*
 * Parses a history trend head, then reads fixed-size StockCompHistoryData records until fewer
 * bytes than one record remain in the buffer.
 */
package com.wellebex.armo.quote.trend;

import com.wellebex.armo.quote.CodeInfo;

import java.util.ArrayList;
import java.util.List;

public class HisTrendData {

	/** 历史走势信息头 */
	private StockHistoryTrendHead hisTrendhead;
	/** 历史走势数据 */
	private List<StockCompHistoryData> datas;

	public HisTrendData(byte[] buffer, int offset, CodeInfo codeInfo) throws Exception {
		hisTrendhead = new StockHistoryTrendHead(buffer, offset, codeInfo);
		offset += hisTrendhead.getLength();
		int length = buffer.length;
		datas = new ArrayList<StockCompHistoryData>(5);
		// No count field is read: the number of records comes from the buffer length, and bytes
		// after the last full record are ignored.
		for (; length - offset >= StockCompHistoryData.getLength(); offset += StockCompHistoryData.getLength()) {
			StockCompHistoryData data = new StockCompHistoryData(buffer, offset);
			datas.add(data);
		}
	}

	public StockHistoryTrendHead getHisTrendhead() {
		return hisTrendhead;
	}

	public List<StockCompHistoryData> getDatas() {
		return datas;
	}

}
