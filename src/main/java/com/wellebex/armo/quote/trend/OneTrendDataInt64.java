/*
 * Reads one day's trend: a 16-byte head of date, previous close, previous settlement, point count
 * and reserved, then that many 36-byte points. Each point gets the day's date and its index as
 * time. It also gets a per-minute total from the difference between consecutive cumulative totals.
 */
package com.wellebex.armo.quote.trend;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class OneTrendDataInt64 {
	
	private int m_lDate;
	
	private int m_lPrevClose;
	
	private int m_lPrevSettlement;
	
	private short m_nSize;
	
	private short m_nReserved;
	
	private List<StockCompHistoryInt64Data> dataList;

	public OneTrendDataInt64(byte[] buffer, int offset) {
		
		dataList = new ArrayList<StockCompHistoryInt64Data>();
		
		m_lDate = ByteArrayUtil.byteArrayToInt(buffer, offset);
		offset += 4;
		m_lPrevClose = ByteArrayUtil.byteArrayToInt(buffer, offset);
		offset += 4;
		m_lPrevSettlement = ByteArrayUtil.byteArrayToInt(buffer, offset);
		offset +=4;
		m_nSize = ByteArrayUtil.byteArrayToShort(buffer, offset);
		offset +=2;
		m_nReserved = ByteArrayUtil.byteArrayToShort(buffer, offset);
		offset +=2;
		for (int i = 0; i < m_nSize; i++) {
			StockCompHistoryInt64Data obj = new StockCompHistoryInt64Data(buffer,offset);
			obj.setDate(this.m_lDate);
			obj.setTime(i);
			// Totals 500, 800, 1000 give per-minute totals 500, 300, 200; the first point keeps
			// its own total.
			if(i > 0) {
				StockCompHistoryInt64Data preObj = dataList.get(dataList.size() - 1);
				obj.setTotalPerMin(obj.getTotal() - preObj.getTotal());
			} else {
				obj.setTotalPerMin(obj.getTotal());
			}
			dataList.add(obj);
			offset += 36;
		}

	}

	/**
	 * Counts the parsed points rather than m_nSize, so setM_nSize leaves it unchanged; a negative
	 * m_nSize reads no points and gives 16.
	 */
	public int getLength() {
		return this.dataList.size() * 36 + 16;
	}

	public int getM_lDate() {
		return m_lDate;
	}

	public int getM_lPrevClose() {
		return m_lPrevClose;
	}

	public int getM_lPrevSettlement() {
		return m_lPrevSettlement;
	}

	public short getM_nSize() {
		return m_nSize;
	}

	public void setM_nSize(short nSize) {
		m_nSize = nSize;
	}

	public List<StockCompHistoryInt64Data> getDataList() {
		return dataList;
	}
}
