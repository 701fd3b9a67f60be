/*
 * Builds the 20-byte daily data request: periodNum, size, a four-byte begin position, day, period
 * and the 8-byte CodeInfo, in that order. Setters fill most fields before toByteArray is called.
 * toByteArray calls check first, so a missing CodeInfo fails before any bytes are built.
 * ReqRangDayData extends this class and appends range data after these same 20 bytes.
 */
package com.wellebex.armo.quote.kline;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 * 日统计数据信息请求包
 */
public class ReqDayData implements IQuoteRequest {

	public void setSize(short size) {
		this.size = size;
	}

	public void setBeginPosition(int beginPosition) {
		this.beginPosition = beginPosition;
	}

	public void setDay(short day) {
		this.day = day;
	}

	public void setPeriod(short period) {
		this.period = period;
	}

	public void setCodeInfo(CodeInfo codeInfo) {
		this.codeInfo = codeInfo;
	}

	private short periodNum;// whether need MA5/MA10 ,0-1 no used; 2>=

	private short size;// 返回的单位个数
	private int beginPosition; // 开始的位置,0表示当前位置
	private short day;         // 周期(以天为单位)
	private short period;      // save as before(0:day data, 1:week data, 2:month data ...) ,3-》mul(2), 4-》mul(3)# 5-》mul(4)
	private CodeInfo codeInfo; // 股票代码

	// 检查请求包是否填充完毕
	public void check() {
		// Only codeInfo is tested; the other fields default to zero when never set.
		if (codeInfo == null) {
			throw new NullPointerException("CodeInfo not initialized");
		}
	}

	/**
	 * 获取请求包长度
	 */
	@Override
	public int getLength() {
		return 20;
	}

	@Override
	public byte[] toByteArray() {
		check();
		byte[] retVal = new byte[20];
		int offset = 0;

		// The two-byte fields are written low byte first by hand, while the int goes through
		// ByteArrayUtil.intToByteArray, whose byte order is not set in this class.
		retVal[offset++] = (byte) (periodNum & 0xFF);
		retVal[offset++] = (byte) ((periodNum >> 8) & 0xFF);

		retVal[offset++] = (byte) (size & 0xFF);
		retVal[offset++] = (byte) ((size >> 8) & 0xFF);

		System.arraycopy(ByteArrayUtil.intToByteArray(beginPosition), 0, retVal,
				offset, 4);
		offset += 4;

		retVal[offset++] = (byte) (day & 0xFF);
		retVal[offset++] = (byte) ((day >> 8) & 0xFF);

		retVal[offset++] = (byte) (period & 0xFF);
		retVal[offset++] = (byte) ((period >> 8) & 0xFF);

		// The CodeInfo bytes fill positions 12 to 19 (2 + 2 + 4 + 2 + 2 = 12). Its toByteArray
		// must return at least 8 bytes, or arraycopy throws.
		System.arraycopy(codeInfo.toByteArray(), 0, retVal, offset,
				8);

		return retVal;
	}
}
