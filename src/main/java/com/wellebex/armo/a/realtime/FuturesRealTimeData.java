/*
 * Decodes a fixed 96-byte futures quote record from a byte array, starting at a caller-given
 * offset. The constructor reads twenty-four consecutive 4-byte fields in a fixed order, filling
 * fields inherited from RealTimeData and its own futures-specific fields. getSize reports the same
 * 96 bytes so callers can step to the next record.
 */
package com.wellebex.armo.a.realtime;

import com.wellebex.armo.codec.ExtendedCodec;
import com.wellebex.armo.codec.NumberCodec;

public class FuturesRealTimeData extends RealTimeData {
	private int preSettlePrice;
	private int openPrice2;
	private int highPrice3;
	private int lowPrice3;
	private int upperLimit;
	private int lowerLimit;

	private int settlePrice;
	private int closePrice2;

	private int totalVolume3;
	private int openInterest;
	private int buyVolume;
	private int sellVolume;
	private int averagePrice;
	private int lastPrice;

	/**
	 * The 96-byte bound is exactly the twenty-four 4-byte reads below (24 × 4 = 96), so a short
	 * buffer fails with an exception before any field is read. Each read must stay in this order
	 * because every offset depends on the fields read before it.
	 */
	public FuturesRealTimeData(byte[] buffer, int index) throws Exception {
		if (buffer.length < (index + 96)) {
			throw new Exception("Can't Constructs HSQHRealTimeData Object");
		}

		this.openPrice = NumberCodec.readInt(buffer, index);
		index += 4;

		this.highPrice = NumberCodec.readInt(buffer, index);
		index += 4;

		this.lowPrice = NumberCodec.readInt(buffer, index);
		index += 4;

		this.closePrice = NumberCodec.readInt(buffer, index);
		index += 4;

		// Only this field is read through ExtendedCodec's unsigned reader; all the others go
		// through NumberCodec.readInt.
		this.holdings = ExtendedCodec.readUnsignedInt(buffer, index);
		index += 4;

		this.preSettlePrice = NumberCodec.readInt(buffer, index);
		index += 4;

		this.prevClose = NumberCodec.readInt(buffer, index);
		index += 4;

		this.turnover = NumberCodec.readInt(buffer, index);
		index += 4;

		this.volume = NumberCodec.readInt(buffer, index);
		index += 4;

		this.totalVolume = NumberCodec.readInt(buffer, index);
		index += 4;

		this.openPrice2 = NumberCodec.readInt(buffer, index);
		index += 4;

		this.highPrice3 = NumberCodec.readInt(buffer, index);
		index += 4;

		this.lowPrice3 = NumberCodec.readInt(buffer, index);
		index += 4;

		this.upperLimit = NumberCodec.readInt(buffer, index);
		index += 4;

		this.lowerLimit = NumberCodec.readInt(buffer, index);
		index += 4;

		this.settlePrice = NumberCodec.readInt(buffer, index);
		index += 4;

		this.closePrice2 = NumberCodec.readInt(buffer, index);
		index += 4;

		this.tradeCount = NumberCodec.readInt(buffer, index);
		index += 4;

		this.totalVolume3 = NumberCodec.readInt(buffer, index);
		index += 4;

		this.openInterest = NumberCodec.readInt(buffer, index);
		index += 4;

		this.buyVolume = NumberCodec.readInt(buffer, index);
		index += 4;

		this.sellVolume = NumberCodec.readInt(buffer, index);
		index += 4;

		this.averagePrice = NumberCodec.readInt(buffer, index);
		index += 4;

		this.lastPrice = NumberCodec.readInt(buffer, index);
		index += 4;
	}

	@Override
	public int getSize() {
		return 96;
	}

	public int getPreSettlePrice() {
		return this.preSettlePrice;
	}

	public int getOpenPrice2() {
		return this.openPrice2;
	}

	public int getHighPrice3() {
		return this.highPrice3;
	}

	public int getUpperLimit() {
		return upperLimit;
	}

	public int getLowerLimit() {
		return lowerLimit;
	}

	public int getSettlePrice() {
		return this.settlePrice;
	}

	public int getClosePrice2() {
		return this.closePrice2;
	}

	/**
	 * Returns the field filled from the nineteenth 4-byte slot, at offset 72 from the record
	 * start.
	 */
	public int getTotalVolume2() {
		return this.totalVolume3;
	}
}
