/*
 * Reads a six-byte header: a 16-bit code masked to 0..65535, then a 32-bit count.
 */
package com.wellebex.armo.sdk.common.stock.block;

import com.wellebex.armo.codec.NumberCodec;

public class StockHeader
{
    public int code;
    public int count;
	public StockHeader(byte[] data, int offset)
	{
		code = NumberCodec.readShort(data, offset);
		code &= 0XFFFF;
		offset += 2;
		count = NumberCodec.readInt(data, offset);
	}
}
