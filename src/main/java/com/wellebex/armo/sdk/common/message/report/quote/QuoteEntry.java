package com.wellebex.armo.sdk.common.message.report.quote;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.message.StockInfo2;
import com.wellebex.armo.sdk.common.message.body.FieldEntry;
import com.wellebex.armo.sdk.common.message.body.IndexedTable;

/**
 * One security of a quote field answer. Each value is read from the field of its tag in the
 * table of protocol/QuoteFieldBean; a field that was not asked for reads as 0.
 */
public class QuoteEntry {
	private final IndexedTable table;
	private final FieldEntry row;

	public QuoteEntry(IndexedTable table, FieldEntry row) {
		this.table = table;
		this.row = row;
	}

	private Object value(int tag) {
		int index = table.indexOfKey((byte) tag);
		return index < 0 ? null : row.getValue(index);
	}

	private float number(int tag) {
		Object value = value(tag);
		return value instanceof Number ? ((Number) value).floatValue() : 0;
	}

	private long whole(int tag) {
		Object value = value(tag);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}

	public SecurityCode getCode() {
		return row.getKey();
	}

	public String getSymbol() {
		return row.getKey() == null ? null : row.getKey().getCode();
	}

	public String getName() {
		Object value = value(1);
		return value == null ? "" : value.toString();
	}

	/** The previous close (tag 2), which the callers store as the previous close. */
	public float getChangeRate() {
		return number(2);
	}

	public float getPreClose() {
		return number(2);
	}

	/** The previous settlement price (tag 77), used in place of the previous close for futures. */
	public float getAveragePrice() {
		return number(77);
	}

	public float getOpenPrice() {
		return number(46);
	}

	public float getHighPrice() {
		return number(47);
	}

	public float getLowPrice() {
		return number(48);
	}

	public float getLatestPrice() {
		return number(49);
	}

	public long getTotalVolume() {
		return whole(50);
	}

	public float getTotalAmount() {
		return number(51);
	}

	/**
	 * The type-specific reference value (tag 117, asked for only for the types that read it): a
	 * bond's yield rate, an A share's reference price.
	 */
	public float getReferenceValue() {
		return number(117);
	}

	public float getBid1() {
		return number(52);
	}

	public float getBid2() {
		return number(54);
	}

	public float getAsk1() {
		return number(62);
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

	/** The upper price limit (tag 82), shown as 涨停. */
	public int getBidLevels() {
		return (int) whole(82);
	}

	/** The lower price limit (tag 83), shown as 跌停. */
	public int getAskLevels() {
		return (int) whole(83);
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
