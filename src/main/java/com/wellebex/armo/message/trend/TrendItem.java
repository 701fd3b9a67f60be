package com.wellebex.armo.message.trend;

import com.wellebex.armo.codec.ExtendedCodec;
import com.wellebex.armo.codec.NumberCodec;

/**
 * One minute of a time-sharing line: the price (price × scale) and the cumulative volume. On the
 * wire a 4-byte price, then the volume in 4 bytes, or 8 in the wide layout.
 */
public class TrendItem {
	private int price;
	private long volume;

	public TrendItem() {
	}

	public TrendItem(byte[] data, int offset, boolean wide) {
		price = NumberCodec.readInt(data, offset);
		volume = wide ? ExtendedCodec.readLong(data, offset + 4) : ExtendedCodec.readUnsignedInt(data, offset + 4);
	}

	/** The bytes one item takes. */
	public static int getSize(boolean wide) {
		return wide ? 12 : 8;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public long getVolume() {
		return volume;
	}

	public void setVolume(long volume) {
		this.volume = volume;
	}
}
