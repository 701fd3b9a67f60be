/*
 * Decodes a fixed 313-byte quote record. It holds four unsigned 32-bit prices, 64-bit turnover and
 * volume, ten bid then ten ask PriceVolume levels, two 32-bit counts, a one-byte status, unsigned
 * total ask and bid volumes, and a 24-byte GBK name. The getters expose only the first five bid
 * and ask levels. Each getter returns the raw value, or logs and returns 0 when its array is null.
 */
package com.wellebex.armo.sdk.common.stock.quote;

import android.util.Log;
import com.wellebex.armo.codec.ExtendedCodec;
import com.wellebex.armo.codec.NumberCodec;

public class QuoteDetail {

	/**
	 * Each array holds ten entries, filled in wire order by the constructor. Getter level n reads
	 * index n - 1.
	 */
	private PriceVolume[] bids = new PriceVolume[10]; 
	private PriceVolume[] asks = new PriceVolume[10];

	private long prevClose;
	private long open;
	private long high;
	private long low;
	
	private long turnover;
	private long volume;
	
	private int count; // 档位
	private int tradeCount; // 成交笔数
	
	/**
	 * The byte is sign-extended when cast, so raw values 0x80..0xFF become U+FF80..U+FFFF, not
	 * Latin-1 characters.
	 */
	private char marketStatus;

	private long totalAskVolume;
	private long totalBidVolume;

	/**
	 * trim strips surrounding characters up to U+0020, which removes zero-byte padding from the
	 * fixed 24-byte field.
	 */
	private String stockName;

	public QuoteDetail(byte[] buf, int startIndex) {
		int offset = startIndex;
		prevClose = NumberCodec.readUnsignedInt(buf, offset);
		offset += 4;
		open = NumberCodec.readUnsignedInt(buf, offset);
		offset += 4;
		high = NumberCodec.readUnsignedInt(buf, offset);
		offset += 4;
		low = NumberCodec.readUnsignedInt(buf, offset);
		offset += 4;
		
		turnover = ExtendedCodec.readLong(buf, offset);
		offset += 8;
		volume =ExtendedCodec.readLong(buf, offset);
		offset += 8;
		int ii = 0;
		// Bids start 32 bytes into the record and each level takes 12 bytes. So asks start at +152
		// and the count at +272.
		for (ii = 0; ii < 10; ii++) {           //bids   10档
			bids[ii] = new PriceVolume(buf, offset);
			offset += PriceVolume.getSize();
		}

		for (ii = 0; ii < 10; ii++) {            // asks   10档
			asks[ii] = new PriceVolume(buf, offset);
			offset += PriceVolume.getSize();
		}
		count = NumberCodec.readInt(buf, offset);
		offset += 4;
		 
		tradeCount = NumberCodec.readInt(buf, offset);
		offset += 4;
		
		marketStatus = (char) buf[offset];
		offset += 1;
		
		// The status byte ends at +281, so the two totals sit at +281 and +285 and the name at
		// +289.
		totalAskVolume = NumberCodec.readUnsignedInt(buf, offset);
		offset += 4;
		
		totalBidVolume = NumberCodec.readUnsignedInt(buf, offset);
		offset += 4;
		// If decoding throws, for example because fewer than 24 bytes remain, stockName stays
		// null. Nothing else is read after this point.
		try {
			stockName = (new String(buf, offset, 24, "gbk")).trim();
			offset +=24;
		} catch(Exception e){
			e.printStackTrace();
		}

	}

	// fixed length of the detail record in bytes
	public int getRecordSize() {
		// 313 = 32 price and turnover bytes + 240 for twenty levels + 8 for the counts + 1 status
		// + 8 for the totals + 24 for the name. It must match the constructor's reads, because
		// QuoteSnapshot uses it to find the next item.
		return 313;
	}

	/** 以下是get 函数 */
	// 申卖量1
	public long getAskVolume1() {
		// The volume comes straight from the decoded PriceVolume, with no scaling.
		if (asks != null) {
			return this.asks[0].getVolume();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
			return 0;
		}
	}

	// 申卖量2
	public long getAskVolume2() {
		if (asks != null) {
			return this.asks[1].getVolume();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
			return 0;
		}
	}

	// 申卖量3
	public long getAskVolume3() {
		if (asks != null) {
			return this.asks[2].getVolume();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
			return 0;
		}
	}

	// 申卖量4
	public long getAskVolume4() {
		if (asks != null) {
			return this.asks[3].getVolume();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
			return 0;
		}
	}

	// 申卖量5
	public long getAskVolume5() {
		if (asks != null) {
			return this.asks[4].getVolume();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
			return 0;
		}
	}
	
	/**
	 * Returns the 32-bit field read right after the ask levels. QuoteResponse2.selectItem copies
	 * it into its tradeCount.
	 */
	public int getCount(){
		return count;
	}

	/**
	 * 获得卖一 申卖价1
	 * 
	 * @return
	 */
	public long getAskPrice1() {
		// Prices are returned as raw integers. QuoteResponse2 divides them by its scale before
		// handing them out.
		if (asks != null) {
			return this.asks[0].getPrice();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
			return 0;
		}
	}

	/**
	 * 获得卖二 申卖价2
	 * 
	 * @return
	 */
	public long getAskPrice2() {
		if (asks != null) {
			return this.asks[1].getPrice();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
			return 0;
		}
	}

	/**
	 * 获得卖三 申卖价3
	 * 
	 * @return
	 */
	public long getAskPrice3() {
		if (asks != null) {
			return this.asks[2].getPrice();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
			return 0;
		}
	}

	/**
	 * 获得卖四 申卖价4
	 * 
	 * @return
	 */
	public long getAskPrice4() {
		if (asks != null) {
			return this.asks[3].getPrice();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
			return 0;
		}
	}

	/**
	 * 获得卖五 申卖价5
	 * 
	 * @return
	 */
	public long getAskPrice5() {
		if (asks != null) {
			return this.asks[4].getPrice();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
			return 0;
		}
	}

	/**
	 * 获得买一 申买价1
	 * 
	 * @return
	 */
	public long getBidPrice1() {
		// Bid getters mirror the ask getters: level n is bids[n - 1], the n-th level read after
		// the price fields.
		if (bids != null) {
			return this.bids[0].getPrice();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
			return 0;
		}
	}

	/**
	 * 获得买二 申买价2
	 * 
	 * @return
	 */
	public long getBidPrice2() {
		if (bids != null) {
			return this.bids[1].getPrice();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
			return 0;
		}
	}

	/**
	 * 获得买三 申买价3
	 * 
	 * @return
	 */
	public long getBidPrice3() {
		if (bids != null) {
			return this.bids[2].getPrice();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
			return 0;
		}
	}

	/**
	 * 获得买四 申买价4
	 * 
	 * @return
	 */
	public long getBidPrice4() {
		if (bids != null) {
			return this.bids[3].getPrice();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
			return 0;
		}
	}

	/**
	 * 获得买五 申买价5
	 * 
	 * @return
	 */
	public long getBidPrice5() {
		if (bids != null) {
			return this.bids[4].getPrice();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
			return 0;
		}
	}

	/**
	 * 申买量1
	 * 
	 * @return
	 */
	public long getBidVolume1() {
		// As with the asks, volumes are returned exactly as decoded.
		if (bids != null) {
			return this.bids[0].getVolume();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
			return 0;
		}
	}

	/**
	 * 申买量2
	 * 
	 * @return
	 */
	public long getBidVolume2() {
		if (bids != null) {
			return this.bids[1].getVolume();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
			return 0;
		}
	}

	/**
	 * 申买量3
	 * 
	 * @return
	 */
	public long getBidVolume3() {
		if (bids != null) {
			return this.bids[2].getVolume();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
			return 0;
		}
	}

	/**
	 * 申买量4
	 * 
	 * @return
	 */
	public long getBidVolume4() {
		if (bids != null) {
			return this.bids[3].getVolume();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
			return 0;
		}
	}

	/**
	 * 申买量5
	 * 
	 * @return
	 */
	public long getBidVolume5() {
		// The fifth level is the last one exposed, even though ten bid levels are decoded.
		if (bids != null) {
			return this.bids[4].getVolume();
		} else {
			Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
			return 0;
		}
	}

}
