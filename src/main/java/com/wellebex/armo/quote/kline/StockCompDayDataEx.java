/*
 * Decodes one daily bar record: a date, four prices, a turnover amount, a volume and a ratio.
 * bigTag selects the layout. When it is set, amount and volume are eight-byte values, giving a
 * 40-byte record; otherwise they are four-byte ints, giving a 32-byte record. getLength reports
 * the chosen size, which AnsDayData uses to step from record to record. The constructor rejects a
 * buffer too short for that length before reading anything.
 */
package com.wellebex.armo.quote.kline;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

public class StockCompDayDataEx {

	private long date;// 日期
	private int openPrice;// 开盘价格
	private int maxPrice;// 最高价格
	private int minPrice;// 最低价格
	private int closePrice;// 收盘价格
	/**
	 * money and total hold whatever boxed type the chosen reader returns, and the getters widen
	 * them with longValue.
	 */
	private Number money;// 股票成交金额
	private Number total;// 股票成交量
	private int nationalDebtRatio;// 国债利率,百分之十需要转换成10000

	private boolean bigTag = false;

	public StockCompDayDataEx() {

	}

	public StockCompDayDataEx(byte[] buffer, int offset, boolean bigTag) throws Exception {

		this.bigTag = bigTag;

		// bigTag is assigned on the line above because getLength depends on it for this bounds
		// check.
		int speclen = getLength();
		if (buffer.length < offset + speclen) {
			throw new Exception("Can't Constructs StockCompDayDataEx Object");
		}

		date = ByteArrayTool.byteArrayToInt_unsigned(buffer, offset);
		offset += 4;

		openPrice = ByteArrayUtil.byteArrayToInt(buffer, offset);
		offset += 4;

		maxPrice = ByteArrayUtil.byteArrayToInt(buffer, offset);
		offset += 4;

		minPrice = ByteArrayUtil.byteArrayToInt(buffer, offset);
		offset += 4;

		closePrice = ByteArrayUtil.byteArrayToInt(buffer, offset);
		offset += 4;

		if (bigTag) {
			money = ByteArrayTool.byteArrayToLong(buffer, offset);
			offset += 8;
		} else {
			money = ByteArrayUtil.byteArrayToInt(buffer, offset);
			offset += 4;
		}

		if (bigTag) {
			total = ByteArrayTool.byteArrayToLong(buffer, offset);
			offset += 8;
		} else {
			total = ByteArrayUtil.byteArrayToInt(buffer, offset);
			offset += 4;
		}

		nationalDebtRatio = ByteArrayUtil.byteArrayToInt(buffer, offset);
		// This advance only changes the local parameter; callers move on by getLength.
		offset += 4;
	}

	public long getDate() {
		return date;
	}

	public int getDate_YYYYMMDD() {
		int yymmdd = 0;
		// Values below 100000000 are returned as they are. Larger ones are divided and shifted;
		// for example, 1501011030 gives 1501011030 / 10000 + 19900000 = 20050101.
		if (date < 100000000) {
			yymmdd = (int) date;
		} else {
			yymmdd = (int) (date / 10000L + 19900000L);
		}
		return yymmdd;
	}
	

	public int getOpenPrice() {
		return openPrice;
	}

	public void setOpenPrice(int price) {
		openPrice = price;
	}

	public int getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(int price) {
		maxPrice = price;
	}

	public int getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(int price) {
		minPrice = price;
	}

	public int getClosePrice() {

		return closePrice;
	}

	public void setClosePrice(int price) {
		closePrice = price;
	}

	/**
	 * The stored amount is scaled by 1000 on read, so a stored 12345 returns 12345000.
	 */
	public long getMoney() {
		return money.longValue() * 1000;
	}

	public long getTotal() {

		return total.longValue();
	}

	public int getNationalDebtRatio() {
		return nationalDebtRatio;
	}

	public int getLength() {
		// bigTag true gives 8 * 2 + 4 * 6 = 40 bytes, and false gives 32. The two layouts differ
		// only in the width of money and total.
		return bigTag ? (8 * 2 + 4 * 6) : (4 * 8);
	}

}
