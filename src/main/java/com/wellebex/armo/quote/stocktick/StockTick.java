/*
 * Decodes one tick record from a byte buffer and lets the owning answer replace its volume. The
 * record is 24 bytes in the old layout, or 28 when isNew widens volume to 8 bytes.
 */
package com.wellebex.armo.quote.stocktick;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

public class StockTick{
	
	/** 成交的时间(HH:MM) */
	private short time;
	
	/** 成交的价格 */
	private long price;
	
	/** 成交的数量 */
	private long volume;
	
	/** 0:left 1:right 买入或卖出*/
	private byte buyOrSell;
	
	/** 模式 99秒：表示买入 100秒：表示卖出 非：秒表示自发*/
	private byte second;
	
	/** 卖出价*/
	private long sellPrice;
	
	/** 买入价*/
	private long buyPrice;
	
	/** 持仓*/
	private long chicang;
	
	/**
	 * Read order: time 2, buyOrSell 1, second 1, price 4, volume 4 or 8, buy price 4, sell price
	 * 4, chicang 4. Buy price comes before sell price in the buffer.
	 */
	public StockTick(byte[] buffer,int offset,boolean isNew){
		time = ByteArrayUtil.byteArrayToShort(buffer, offset);
		offset+=2;
		buyOrSell = buffer[offset++];
		second = buffer[offset++];
		price = ByteArrayUtil.byteArrayToInt(buffer, offset);
		offset += 4;
		if(isNew){
			volume = ByteArrayTool.byteArrayToLong(buffer, offset);
			offset += 8;
		}else{
			volume = ByteArrayUtil.byteArrayToInt(buffer, offset);
			offset += 4;
		}
		buyPrice = ByteArrayUtil.byteArrayToInt(buffer, offset);
		offset += 4;
		sellPrice = ByteArrayUtil.byteArrayToInt(buffer, offset);
		offset += 4;
		// The side byte read from the buffer is replaced by 1 when price exceeds sell price, e.g.
		// price 1005 against sell 1000; otherwise the read value stands.
		if(price>sellPrice)
			buyOrSell=0x01;
		chicang = ByteArrayUtil.byteArrayToInt(buffer, offset);
		offset+=4;
	}
	public short getTime() {
		return time;
	}
	public long getPrice() {
		return price;
	}
	public long getVolume() {
		return volume;
	}
	public void setVolume(long volume) {
		this.volume = volume;
	}
	
	public long getBuyPrice() {
		return buyPrice;
	}
	public long getSellPrice() {
		return sellPrice;
	}
	
}
