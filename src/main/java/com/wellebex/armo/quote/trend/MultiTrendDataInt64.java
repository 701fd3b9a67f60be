/*
 * Reads a count, 2 reserved bytes, then that many day records, each advancing the offset by its
 * own computed length. The days are then sorted by date, ascending.
 */
package com.wellebex.armo.quote.trend;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiTrendDataInt64 {
	
	private short m_nCount;
	
	private short m_nReserved;
	
	private List<OneTrendDataInt64> dataList;

	public MultiTrendDataInt64(byte[] buffer,int offset) {
		
		dataList = new ArrayList<OneTrendDataInt64>();
		
		m_nCount = ByteArrayUtil.byteArrayToShort(buffer, offset);
		offset +=2;
		m_nReserved = ByteArrayUtil.byteArrayToShort(buffer, offset);
		offset +=2;
		for (int i = 0; i < m_nCount; i++) {
			OneTrendDataInt64 tmpObj = new OneTrendDataInt64(buffer,offset);
			// Days vary in length, so the next offset comes from the day just parsed.
			offset += tmpObj.getLength();
			dataList.add(tmpObj);
		}
		
		// Dates read as 3, 1, 2 end up 1, 2, 3; Collections.sort is stable, so equal dates keep
		// arrival order.
		Collections.sort(dataList, new SortComparatorAsc()); // 按日期升序排列
	}

	public List<OneTrendDataInt64> getDataList() {
		return dataList;
	}
	
	@SuppressWarnings("unchecked")
	public class SortComparatorAsc implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			
			OneTrendDataInt64 first = (OneTrendDataInt64)o1;
			OneTrendDataInt64 second = (OneTrendDataInt64)o2;
			int flag = 0;
			if (first.getM_lDate() > second.getM_lDate()) {
				flag = 1;
			}
			if ((first.getM_lDate() < second.getM_lDate())) {
				flag = -1;
			}
			return flag;
		}
	}

}
