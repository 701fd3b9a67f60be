package com.wellebex.armo.quote.tick;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 * One record of a dynamic auction answer (16 bytes), as message/tick/TickItem reads it: the
 * time, the price, the matched volume and the unmatched volume, 4 bytes each.
 */
public class DynAuctionTick {
	private final int time;
	private final int price;
	private final int volume;
	private final int remainder;

	public DynAuctionTick(byte[] data, int offset) {
		time = ByteArrayUtil.byteArrayToInt(data, offset);
		price = ByteArrayUtil.byteArrayToInt(data, offset + 4);
		volume = ByteArrayUtil.byteArrayToInt(data, offset + 8);
		remainder = ByteArrayUtil.byteArrayToInt(data, offset + 12);
	}
}
