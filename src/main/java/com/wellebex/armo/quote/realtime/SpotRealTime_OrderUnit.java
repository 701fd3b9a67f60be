/*
 * Holds one price level of a futures order book, decoded from 8 bytes: an unsigned 32-bit price
 * followed by an unsigned 32-bit quantity, both widened to long.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;

public class SpotRealTime_OrderUnit {
	/**
	 * 报价
	 */
	private long price;	
	
	/**
	 * 交易量
	 */
	private long qty;
	
	public SpotRealTime_OrderUnit(byte[] buff, int nOffset)  throws Exception {
		int nIndex = nOffset;

		price = ByteArrayTool.byteArrayToInt_unsigned(buff, nIndex);
		nIndex += 4;

		qty = ByteArrayTool.byteArrayToInt_unsigned(buff, nIndex);
		nIndex += 4;
	}

	public long getPrice() {
		return price;
	}

	public long getQty() {
		return qty;
	}
}
