/*
 * Decodes a 12-byte block made of a 4-byte float rise speed and two 4-byte reserved ints.
 * getLength returns the fixed 12 so the caller can step past it.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;

/**
 * 涨速度
 */
public class StockRealTimeExt_Other_Speed {
	/**
	 * 涨速度
	 */
	private float speedUp;
	/**
	 * 保留字段
	 */
	private long res1;
	/**
	 * 保留字段
	 */
	private long res2;

	public StockRealTimeExt_Other_Speed(byte[] buff, int nOffset) throws Exception {
		int nIndex = nOffset;
		this.speedUp = ByteArrayTool.byteArrayToFloat(buff, nIndex);
		nIndex += 4;
		
		this.res1 = ByteArrayTool.byteArrayToInt(buff, nIndex);
		nIndex += 4;
		
		this.res2 = ByteArrayTool.byteArrayToInt(buff, nIndex);
		nIndex += 4;
	}

	public int getLength() {
		return 12;
	}
}
