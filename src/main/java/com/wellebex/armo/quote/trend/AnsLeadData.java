/*
 * Parses lead data for constituent stocks. It reads a 16-byte head, an index real-time block of
 * its own reported length, a count, then that many StockLeadData records.
 */
package com.wellebex.armo.quote.trend;

import com.wellebex.armo.quote.DataHead;
import com.wellebex.armo.quote.realtime.HSIndexRealTimeData;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 成份股领先数据的解析包;
 * */

public class AnsLeadData extends AbstractTrend {
	/**
	 * 股票的实时数据; (指数的实时信息)
	 * */
	private HSIndexRealTimeData realData;
	/**
	 * 数据长度
	 * */
	private short len;
	
	/**
	 * 成份股的领先数据
	 * ***/
	private List<StockLeadData> datas;
	public AnsLeadData(byte[] buffer) throws Exception{
		this(buffer,0);
		// Only this constructor keeps the buffer as stream.
		this.stream = buffer;
	}
	public AnsLeadData(byte[] buffer, int offset) throws Exception {
		dataHead = new DataHead(buffer, offset);
		offset += 16;
		realData = new HSIndexRealTimeData(buffer, offset);
		offset += realData.getLength();
		
		len = ByteArrayUtil.byteArrayToShort(buffer, offset);
		// Steps over the 2-byte count plus 2 more bytes.
		offset += 4;
		datas = new ArrayList<StockLeadData>();
		for (int i = 0; i < len; i++) {
			StockLeadData data = new StockLeadData(buffer, offset);
			// Record width depends only on protocol type, not on market: 20 bytes under protocol
			// 64, else 16.
			if(DtkConfig.getInstance().getProtocolType()==64
					)
				offset += 20;
			else
				offset += 16;
			datas.add(data);
		}
	}
	public HSIndexRealTimeData getRealData() {
		return realData;
	}
	public List<StockLeadData> getDatas() {
		return datas;
	}
}
