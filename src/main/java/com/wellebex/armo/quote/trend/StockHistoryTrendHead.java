/*
 * Parses the header of a history trend reply: a 4-byte date, a 4-byte previous close, a realtime
 * snapshot built by AbstractRealTimeData for the given stock, and a 2-byte size. The constructor
 * steps past the snapshot by a width fixed per protocol type from DtkConfig, not by anything the
 * snapshot reports.
 */
package com.wellebex.armo.quote.trend;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.realtime.AbstractRealTimeData;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

public class StockHistoryTrendHead {

	private int m_lDate;
	private long m_lPrevClose;
	private AbstractRealTimeData realData;
    private short size;
	
	
	public StockHistoryTrendHead(byte [] data,int offset,CodeInfo whichStock)throws Exception
	{

		m_lDate = ByteArrayUtil.byteArrayToInt(data, offset);
		offset += 4;
		// The previous close is read as a signed 4-byte int and widened into the long field.
		m_lPrevClose = ByteArrayUtil.byteArrayToInt(data, offset);
		offset += 4;
		
		realData = AbstractRealTimeData.createEntity(whichStock, data, offset);
		
		// skip the realtime block, whose size depends on the protocol
		if(DtkConfig.getInstance().getProtocolType() == 64){
			offset += 160;
		}else{
			offset += 112;
		}
        // The size is read correctly only if the 160/112 skip above matches how the realtime block
        // is actually encoded.
        size=ByteArrayUtil.byteArrayToShort(data, offset);
        offset+=2;
	}

	public long getM_lDate() {
		return m_lDate;
	}

	public long getM_lPrevClose() {
		return m_lPrevClose;
	}

	public AbstractRealTimeData getRealData() {
		return realData;
	}
	/**
	 * This depends on the same protocol setting as the constructor's skip, so the two must change
	 * together.
	 */
	public int getLength() {
		if(DtkConfig.getInstance().getProtocolType() == 64)
			return 172;
		else
			return 124;
	}
	
	
}
