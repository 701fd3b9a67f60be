/*
 * Builds an eight-byte ranking request from market type, sort type, begin and count. Each value is
 * written by hand as two bytes, low byte first.
 */
package com.wellebex.armo.quote.generalsort;

import com.wellebex.armo.quote.IQuoteRequest;

public class ReqGeneralSort implements IQuoteRequest {

	private int mMarketType;        // 市场类型
	private short mSortType;        // 排名因素类型
	private short mBegin;           // 起始位置
	private short mCount;           // 排列数目

	/**
	 * 获取请求数据包长度
	 */
	@Override
	public int getLength() {
		return 8;
	}

	/**
	 * 获取请求数据包
	 */
	@Override
	public byte[] toByteArray() {
		byte[] retVal;
		retVal = new byte[8];
		int offset = 0;

		// Only the low 16 bits of the int market type are sent. For example, 0x12345 becomes the
		// bytes 0x45 then 0x23, and the top 0x1 is dropped.
		retVal[offset++] = (byte) (mMarketType & 0xFF);
		retVal[offset++] = (byte) ((mMarketType >> 8) & 0xFF);

		retVal[offset++] = (byte) (mSortType & 0xFF);
		retVal[offset++] = (byte) ((mSortType >> 8) & 0xFF);

		retVal[offset++] = (byte) (mBegin & 0xFF);
		retVal[offset++] = (byte) ((mBegin >> 8) & 0xFF);

		retVal[offset++] = (byte) (mCount & 0xFF);
		retVal[offset++] = (byte) ((mCount >> 8) & 0xFF);

		return retVal;
	}
}
