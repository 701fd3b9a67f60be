/*
 * Decodes a 28-byte forex quote made of seven 4-byte ints: open, high, low, latest, bid, ask and
 * mRunout.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 * 外汇的实时行情数据
 * 
 * 
 */
public class HSForexRealTimeData extends AbstractRealTimeData {

	private int mRunout;

	
	@Override
    public int getLength() {
        return 28;
    }

    public HSForexRealTimeData(byte[] stream, int offset) {
		// Only these fields are set; the volumes, hand, total, totalAmount and nationDebtratio
		// keep their value of 0 for this type.
		this.open = ByteArrayUtil.byteArrayToInt(stream, offset);
		offset += 4;
		
		this.maxPrice = ByteArrayUtil.byteArrayToInt(stream, offset);
		offset += 4;
		
		this.minPrice = ByteArrayUtil.byteArrayToInt(stream, offset);
		offset += 4;
		
		this.newPrice = ByteArrayUtil.byteArrayToInt(stream, offset);
		offset += 4;
		
		this.buyPrice1 = ByteArrayUtil.byteArrayToInt(stream, offset);
		offset += 4;
		
		this.sellPrice1 = ByteArrayUtil.byteArrayToInt(stream, offset);
		offset += 4;
		
		this.mRunout = ByteArrayUtil.byteArrayToInt(stream, offset);
		offset += 4;
	}
	
}
