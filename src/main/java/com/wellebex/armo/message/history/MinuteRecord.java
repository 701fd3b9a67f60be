package com.wellebex.armo.message.history;

import com.wellebex.armo.codec.NumberCodec;

/**
 * One minute of a multi-day time-sharing line, laid out as quote/trend/StockCompHistoryInt64Data
 * reads it (36 bytes): the price (4 bytes), the cumulative volume, the average-price slot, the
 * bid total and the ask total (8 bytes each).
 */
public class MinuteRecord {
	/** The bytes one record takes. */
	public static final int LENGTH = 36;

	private final long baseTime;
	private int price;
	private long holdings;
	private long cumulativeVolume;
	private long bidTotal;
	private long askTotal;
	private int levelCount;
	private long levelVolume;

	/**
	 * A minute added from push data, on the day baseTime.
	 */
	public MinuteRecord(long baseTime) {
		this.baseTime = baseTime;
	}

	public MinuteRecord(long baseTime, byte[] data, int offset) {
		this.baseTime = baseTime;
		price = NumberCodec.readInt(data, offset);
		holdings = NumberCodec.readLong(data, offset + 4);
		cumulativeVolume = NumberCodec.readLong(data, offset + 12);
		bidTotal = NumberCodec.readLong(data, offset + 20);
		askTotal = NumberCodec.readLong(data, offset + 28);
	}

	/** The day of the record (the base time of its block). */
	public long getTime() {
		return baseTime;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	/** The cumulative volume of the day. */
	public long getCumulativeAmount() {
		return holdings;
	}

	public void setHoldings(long holdings) {
		this.holdings = holdings;
	}

	public long getCumulativeVolume() {
		return cumulativeVolume;
	}

	public void setCumulativeVolume(long cumulativeVolume) {
		this.cumulativeVolume = cumulativeVolume;
	}

	public long getBidTotal() {
		return bidTotal;
	}

	public void setBidTotal(long bidTotal) {
		this.bidTotal = bidTotal;
	}

	public void setAskTotal(long askTotal) {
		this.askTotal = askTotal;
	}

	/** The minute index of a pushed minute. */
	public void setLevelCount(int levelCount) {
		this.levelCount = levelCount;
	}

	/** The statistics volume of a pushed minute. */
	public void setLevelVolume(long levelVolume) {
		this.levelVolume = levelVolume;
	}
}
