package com.wellebex.armo.message.tick;

import com.wellebex.armo.codec.NumberCodec;

/**
 * One record of a dynamic auction answer (16 bytes): the time, the price, the matched volume and
 * the unmatched volume, 4 bytes each.
 */
public class TickItem {
	/** The bytes one record takes. */
	public static final int LENGTH = 16;

	private final int time;
	private final int price;
	private final int volume;
	private final int remainder;

	public TickItem(byte[] data, int offset) {
		time = NumberCodec.readInt(data, offset);
		price = NumberCodec.readInt(data, offset + 4);
		volume = NumberCodec.readInt(data, offset + 8);
		remainder = NumberCodec.readInt(data, offset + 12);
	}
}
