/*
 * Builds an 18-byte daily search request: the 8-byte CodeInfo, a two-byte period, and two
 * four-byte ints for the start and end dates. Together these come to 8 + 2 + 4 + 4 = 18 bytes,
 * matching getLength.
 */
package com.wellebex.armo.quote.kline;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 * 弹出框请求日统计数据
 *
 */
public class ReqDaySearch implements IQuoteRequest {

	private CodeInfo codeInfo;
	private short period;
	private int startDate;
	private int endDate;

	public ReqDaySearch() {
	}

	/**
	 * 获取请求数据包长度
	 */
	@Override
	public int getLength() {
		return 18;
	}

	/**
	 * 获取请求数据包
	 */
	@Override
	public byte[] toByteArray() {
		byte[] retVal;

		retVal = new byte[18];
		int offset = 0;

		// Unlike ReqDayData, this class runs no check first. codeInfo must be set through
		// setCodeInfo beforehand, or this line throws a NullPointerException.
		System.arraycopy(codeInfo.toByteArray(), 0, retVal, offset,
				8);
		offset += 8;

		System.arraycopy(ByteArrayUtil.shortToByteArray(period), 0, retVal,
				offset, 2);
		offset += 2;

		System.arraycopy(ByteArrayUtil.intToByteArray(startDate), 0, retVal,
				offset, 4);
		offset += 4;

		// The last field ends exactly at byte 18, so the offset is not advanced again.
		System.arraycopy(ByteArrayUtil.intToByteArray(endDate), 0, retVal,
				offset, 4);

		return retVal;
	}

	/**
	 * 设置codeInfo
	 * 
	 * @param codeInfo	codeInfo
	 */
	public void setCodeInfo(CodeInfo codeInfo) {
		this.codeInfo = codeInfo;
	}

	/**
	 * 设置period
	 * 
	 * @param period	period
	 */
	public void setPeriod(short period) {
		this.period = period;
	}

}
