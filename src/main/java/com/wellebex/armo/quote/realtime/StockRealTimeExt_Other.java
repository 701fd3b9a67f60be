/*
 * Parses the 20-byte trailer of an extended stock quote: a 4-byte extension int, a 4-byte
 * suspension flag, then a 12-byte speed block whose length the speed object reports. The decoded
 * values are kept in private fields.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;

public class StockRealTimeExt_Other {
	/**
	 * 扩展字段
	 */
	private long ext1;
	/**
	 * 停牌标志
	 */
	private long stopFlag;
	/**
	 * 涨速度
	 */
	private StockRealTimeExt_Other_Speed speed;

	public StockRealTimeExt_Other(byte[] buff, int nOffset) throws Exception {
		int nIndex = nOffset;
		this.ext1 = ByteArrayTool.byteArrayToInt(buff, nIndex);
		nIndex += 4;
		this.stopFlag = ByteArrayTool.byteArrayToInt(buff, nIndex);
		nIndex += 4;
		this.speed = new StockRealTimeExt_Other_Speed(buff, nIndex);
		nIndex += this.speed.getLength();
	}

}
