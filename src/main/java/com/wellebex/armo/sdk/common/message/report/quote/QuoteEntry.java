package com.wellebex.armo.sdk.common.message.report.quote;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.message.StockInfo2;
import com.wellebex.armo.sdk.common.message.body.KeyedRecordList;

/**
 * One security of a quote field answer. Each value is read from the field of its tag in the
 * table of protocol/QuoteFieldBean; a field that was not asked for reads as 0.
 */
public class QuoteEntry {
	private final KeyedRecordList table;
	private final KeyedRecordList.KeyedRecord row;
	private final SecurityCode code;

	public QuoteEntry(KeyedRecordList table, KeyedRecordList.KeyedRecord row, SecurityCode code) {
		this.table = table;
		this.row = row;
		this.code = code;
	}

	private Object value(int tag) {
		int index = table.indexOfKey((byte) tag);
		return index < 0 ? null : row.getValue(index);
	}

	private float number(int tag) {
		Object value = value(tag);
		return value instanceof Number ? ((Number) value).floatValue() : 0;
	}

	/**
	 * The field of the tag, or where the answer has none, the field of the other tag: a detail's
	 * readers (ColligateData, WarrantTab) read its limits, share capital and net assets per share
	 * through the getters of the prices, which its request doesn't ask.
	 */
	private float number(int tag, int otherwise) {
		return number(table.indexOfKey((byte) tag) < 0 ? otherwise : tag);
	}

	private long whole(int tag) {
		Object value = value(tag);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}

	public SecurityCode getCode() {
		return code;
	}

	public String getSymbol() {
		return code == null ? null : code.getCode();
	}

	public String getName() {
		Object value = value(1);
		return value == null ? "" : value.toString();
	}

	/** The previous close (tag 2), which the callers store as the previous close. */
	public float getChangeRate() {
		return number(2);
	}

	/** The quarters the earnings per share cover (tag 7), which the detail's 市盈率 scales by; else the previous close (tag 2). */
	public float getPreClose() {
		return number(7, 2);
	}

	/** The previous settlement price (tag 77), used in place of the previous close for futures. */
	public float getAveragePrice() {
		return number(77);
	}

	/** The open (tag 46), else the lower limit (tag 5). */
	public float getOpenPrice() {
		return number(46, 5);
	}

	public float getHighPrice() {
		return number(47);
	}

	/** The low (tag 48), else the net assets per share (tag 41). */
	public float getLowPrice() {
		return number(48, 41);
	}

	public float getLatestPrice() {
		return number(49);
	}

	/** The volume (tag 50), else the five days' volume (tag 3). */
	public long getTotalVolume() {
		return table.indexOfKey((byte) 50) < 0 ? whole(3) : whole(50);
	}

	/** The amount (tag 51), else the upper limit (tag 4). */
	public float getTotalAmount() {
		return number(51, 4);
	}

	/**
	 * The type-specific reference value (tag 117, asked for only for the types that read it): a
	 * bond's yield rate, an A share's reference price.
	 */
	public float getReferenceValue() {
		return number(117);
	}

	/** The best bid (tag 52), else the B share capital (tag 12, in ten thousands). */
	public float getBid1() {
		return number(52, 12);
	}

	/** The second bid (tag 54), else the total share capital (tag 8, in ten thousands). */
	public float getBid2() {
		return number(54, 8);
	}

	/** The best ask (tag 62), else the floating A share capital (tag 14, in ten thousands). */
	public float getAsk1() {
		return number(62, 14);
	}

	public float getAsk2() {
		return number(64);
	}

	/** Earnings per share (tag 40), shown as 收益. */
	public float getBidVolume() {
		return number(40);
	}

	public float getAskVolume() {
		return number(63);
	}

	/** The upper price limit (tag 82, else tag 4), shown as 涨停. */
	public int getBidLevels() {
		return (int) number(82, 4);
	}

	/** The lower price limit (tag 83, else tag 5), shown as 跌停. */
	public int getAskLevels() {
		return (int) number(83, 5);
	}

	public int getUnit() {
		return (int) whole(72);
	}

	/** The suspension flag (tag 118). */
	public int getStatus() {
		return (int) whole(118);
	}

	/** The time of the record (tag 93). */
	public long getTimestamp() {
		return whole(93);
	}

	/** Stock information travels in no field of this answer. */
	public StockInfo2 getMarketCode() {
		return null;
	}
}
