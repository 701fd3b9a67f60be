/*
 * Decodes one history point of a security holding a price, volume, average price, buy count and
 * sell count. The width of every field after the price depends on the protocol type read from
 * DtkConfig, and getLength reports the record size for that same setting.
 */
package com.wellebex.armo.quote.trend;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

public class StockCompHistoryData {
	private int newPrice;
	private long total;
	private float avgPrice;
	private long buyCount;
	private long sellCount;

	public StockCompHistoryData() {

	}

	public StockCompHistoryData(byte[] pack, int offset) {
		newPrice = ByteArrayUtil.byteArrayToInt(pack, offset);
		offset += 4;

		// With protocol 64, every field after the 4-byte price is 8 bytes, making 36 in all;
		// otherwise each is 4 bytes, making 20.
		if (DtkConfig.getInstance().getProtocolType() == 64) {
			total = ByteArrayTool.byteArrayToLong(pack, offset);
			offset += 8;
			// The 8-byte average is read as an integer and widened to float, so large values lose
			// precision.
			avgPrice = ByteArrayTool.byteArrayToLong(pack, offset);
			offset += 8;
			buyCount = ByteArrayTool.byteArrayToLong(pack, offset);
			offset += 8;
			sellCount = ByteArrayTool.byteArrayToLong(pack, offset);
			offset += 8;
		} else {
			total = ByteArrayUtil.byteArrayToInt_unsigned(pack, offset);
			offset += 4;
			// In this layout the average is stored as a 4-byte float rather than an integer.
			avgPrice = ByteArrayUtil.byteArrayToFloat(pack, offset);
			offset += 4;
			buyCount = ByteArrayUtil.byteArrayToInt(pack, offset);
			offset += 4;
			sellCount = ByteArrayUtil.byteArrayToInt(pack, offset);
			offset += 4;
		}
	}

	public int getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(int newPrice) {
		this.newPrice = newPrice;
	}

	public long getTotal() {
		return total;
	}

	public float getAvgPrice() {
		return avgPrice;
	}

	/**
	 * This must match the constructor's reads, because both consult the protocol setting at call
	 * time, so changing it between parsing and sizing would misalign records.
	 */
	public static int getLength() {
		if (DtkConfig.getInstance().getProtocolType() == 64) {
			return 4 + 8 + 8 + 8 + 8;
		} else {
			return 4 + 4 + 4 + 4 + 4;
		}
	}

}
