/*
 * Holds one begin and end position pair and serializes it as eight bytes, begin then end, each
 * through ByteArrayUtil.intToByteArray.
 */
package com.wellebex.armo.quote.kline;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 * 日统计数据的需要数据范围
 *
 */
public class ReqDataRange{

	private int beginPos;// start pos
	private int endPos;// end pos

	public ReqDataRange(int m_beginPos, int m_endPos){
		this.beginPos = m_beginPos;
		this.endPos = m_endPos;
	}

	public int getM_beginPos() {
		return beginPos;
	}

	public int getM_endPos() {
		return endPos;
	}

	/**
	 * 获取byte数组
	 */
	public byte[] toByteArray() {
		// These eight bytes are exactly what ReqRangDayData copies for each range it sends.
		byte[] retVal;
		retVal = new byte[8];
		int offset = 0;

		System.arraycopy(ByteArrayUtil.intToByteArray(beginPos), 0, retVal, offset, 4);
		offset += 4;
		System.arraycopy(ByteArrayUtil.intToByteArray(endPos), 0, retVal, offset, 4);
		offset += 4;

		return retVal;
	}

}
