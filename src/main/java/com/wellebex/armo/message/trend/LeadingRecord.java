package com.wellebex.armo.message.trend;

import com.wellebex.armo.codec.ExtendedCodec;
import com.wellebex.armo.codec.NumberCodec;

/**
 * One minute of a leading-index line, laid out as quote/trend/StockLeadData reads it: the price
 * (4 bytes), the cumulative volume (4 bytes, 8 under protocol 64), then the leading indicator,
 * the rising trend and the falling trend (2 bytes each).
 */
public class LeadingRecord {
	private int price;
	private long total;
	private short volume;
	private short openInterest;
	private short flag;

	public LeadingRecord() {
	}

	public LeadingRecord(byte[] data, int offset, boolean wide) {
		price = NumberCodec.readInt(data, offset);
		offset += 4;
		total = wide ? ExtendedCodec.readLong(data, offset) : ExtendedCodec.readUnsignedInt(data, offset);
		offset += wide ? 8 : 4;
		volume = NumberCodec.readShort(data, offset);
		openInterest = NumberCodec.readShort(data, offset + 2);
		flag = NumberCodec.readShort(data, offset + 4);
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

	public void setTotal(long total) {
		this.total = total;
	}

	/** The leading indicator. */
	public short getVolume() {
		return volume;
	}

	public void setVolume(short volume) {
		this.volume = volume;
	}

	/** The rising trend. */
	public void setOpenInterest(short openInterest) {
		this.openInterest = openInterest;
	}

	/** The falling trend. */
	public void setFlag(short flag) {
		this.flag = flag;
	}
}
