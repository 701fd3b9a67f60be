package com.wellebex.armo.message.trend;

import com.wellebex.armo.codec.NumberCodec;

/**
 * One minute of a history time-sharing line, laid out as quote/trend/StockCompHistoryData reads
 * it: the price (4 bytes), then the cumulative volume, the third value and the buy and sell
 * counts, 4 bytes each (8 each under protocol 64, where the third value is an integer).
 */
public class TimeShareRecord {
	private int price;
	private final long total;
	private final float value;

	public TimeShareRecord(byte[] data, int offset, boolean wide) {
		price = NumberCodec.readInt(data, offset);
		offset += 4;
		if (wide) {
			total = NumberCodec.readLong(data, offset);
			value = NumberCodec.readLong(data, offset + 8);
		} else {
			total = NumberCodec.readInt(data, offset) & 0xFFFFFFFFL;
			value = NumberCodec.readFloat(data, offset + 4);
		}
	}

	/** The bytes one record takes. */
	public static int getSize(boolean wide) {
		return wide ? 36 : 20;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public long getTotal() {
		return total;
	}

	/** The third value of the record (the position change, shown as 增仓). */
	public float getValue() {
		return value;
	}
}
