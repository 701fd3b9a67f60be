/*
 * Decodes a stock quote record of 112 bytes, or 160 bytes under protocol 64. It starts with four
 * 4-byte prices, then holdings, average price, previous close and turnover, then nine pairs of a
 * 4-byte price and a quantity. The remaining fields are upperLimit, lowerLimit2, trade count and
 * status. Under protocol 64 twelve fields, from holdings through the quantity half of each pair,
 * widen from 4 to 8 bytes, which accounts for the 48 extra bytes. The RealTimeQuote getters and
 * the Volume getters expose the pairs by their position in the record, not by the names of the
 * fields that hold them.
 */
package com.wellebex.armo.a.realtime;

import com.wellebex.armo.codec.ExtendedCodec;
import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.sdk.common.config.DtkConfig;

public class StockRealTimeData2 extends RealTimeData implements RealTimeQuote {
	private int lastPrice;
	private long dealCount;
	private long totalAmount;

	private int openPrice3;
	private long lastVolume;

	private int highPrice4;
	private long totalVolume4;

	private int lowPrice4;
	private int closePrice3;

	private int sellPrice;
	private long buyVolume;
	private long sellVolume;

	private int settlePrice;
	private long openInterest;

	private int upperLimit;
	private long lowerLimit2;

	public StockRealTimeData2(byte[] buffer, int index) throws Exception {
		// 112 is the narrow layout's total: 16 bytes of opening prices plus 24 further 4-byte
		// fields.
		if (buffer.length < (index + 112)) {
			throw new Exception("Can't Constructs StockRealTimeData Object");
		}

		this.openPrice = NumberCodec.readInt(buffer, index);
		index += 4;

		this.highPrice = NumberCodec.readInt(buffer, index);
		index += 4;

		this.lowPrice = NumberCodec.readInt(buffer, index);
		index += 4;

		this.closePrice = NumberCodec.readInt(buffer, index);
		index += 4;
		
		// The protocol type is read again at each width choice, so it must not change during one
		// construction, or the offsets drift.
		if(DtkConfig.getInstance().getProtocolType() == 64){
			this.holdings = ExtendedCodec.readLong(buffer, index);
			index += 8;
	
			this.avgPrice = ExtendedCodec.readLong(buffer, index);
			index += 8;
		}
		else{
			this.holdings = ExtendedCodec.readUnsignedInt(buffer, index);
			index += 4;
	
			this.avgPrice = NumberCodec.readFloat(buffer, index);
			index += 4;
		}

		// Read at 4 bytes in both layouts, between the two fields that can widen.
		this.prevClose = NumberCodec.readInt(buffer, index);
		index += 4;

		if(DtkConfig.getInstance().getProtocolType() == 64){
			this.turnover = ExtendedCodec.readLong(buffer, index);
			index += 8;
		}
		else{
			this.turnover = NumberCodec.readInt(buffer, index);
			index += 4;
		}

		// From here on, the record alternates a 4-byte price with a quantity field that widens
		// under protocol 64. In order, the pairs back buy levels 2 to 5, then inherited volume and
		// totalVolume, then sell levels 2 to 5.
		this.lastPrice = NumberCodec.readInt(buffer, index);
		index += 4;

		if(DtkConfig.getInstance().getProtocolType() == 64){
			this.lastVolume = ExtendedCodec.readLong(buffer, index);
			index += 8;
		}
		else{
			this.lastVolume = NumberCodec.readInt(buffer, index);
			index += 4;
		}

		this.openPrice3 = NumberCodec.readInt(buffer, index);
		index += 4;

		if(DtkConfig.getInstance().getProtocolType() == 64){
			this.totalVolume4 = ExtendedCodec.readLong(buffer, index);
			index += 8;
		}
		else{
			this.totalVolume4 = NumberCodec.readInt(buffer, index);
			index += 4;
		}

		this.highPrice4 = NumberCodec.readInt(buffer, index);
		index += 4;

		if(DtkConfig.getInstance().getProtocolType() == 64){
			this.totalAmount = ExtendedCodec.readLong(buffer, index);
			index += 8;
		}
		else{
			this.totalAmount = NumberCodec.readInt(buffer, index);
			index += 4;
		}

		this.lowPrice4 = NumberCodec.readInt(buffer, index);
		index += 4;

		if(DtkConfig.getInstance().getProtocolType() == 64){
			this.dealCount = ExtendedCodec.readLong(buffer, index);
			index += 8;
		}
		else{
			this.dealCount = NumberCodec.readInt(buffer, index);
			index += 4;
		}

		this.volume = NumberCodec.readInt(buffer, index);
		index += 4;

		if(DtkConfig.getInstance().getProtocolType() == 64){
			this.totalVolume = ExtendedCodec.readLong(buffer, index);
			index += 8;
		}
		else{
			this.totalVolume = NumberCodec.readInt(buffer, index);
			index += 4;
		}

		this.closePrice3 = NumberCodec.readInt(buffer, index);
		index += 4;

		if(DtkConfig.getInstance().getProtocolType() == 64){
			this.buyVolume = ExtendedCodec.readLong(buffer, index);
			index += 8;
		}
		else{
			this.buyVolume = NumberCodec.readInt(buffer, index);
			index += 4;
		}

		this.sellPrice = NumberCodec.readInt(buffer, index);
		index += 4;

		if(DtkConfig.getInstance().getProtocolType() == 64){
			this.sellVolume = ExtendedCodec.readLong(buffer, index);
			index += 8;
		}
		else{
			this.sellVolume = NumberCodec.readInt(buffer, index);
			index += 4;
		}

		this.settlePrice = NumberCodec.readInt(buffer, index);
		index += 4;

		if(DtkConfig.getInstance().getProtocolType() == 64){
			this.openInterest = ExtendedCodec.readLong(buffer, index);
			index += 8;
		}
		else{
			this.openInterest = NumberCodec.readInt(buffer, index);
			index += 4;
		}

		this.upperLimit = NumberCodec.readInt(buffer, index);
		index += 4;

		if(DtkConfig.getInstance().getProtocolType() == 64){
			this.lowerLimit2 = ExtendedCodec.readLong(buffer, index);
			index += 8;
		}
		else{
			this.lowerLimit2 = NumberCodec.readInt(buffer, index);
			index += 4;
		}

		// These last two 4-byte fields fall outside the pairs and keep their width under both
		// protocols.
		this.tradeCount = NumberCodec.readInt(buffer, index);
		index += 4;

		this.status = NumberCodec.readInt(buffer, index);
		index += 4;

	}

	/**
	 * Despite the name, this returns the quantity half of the pair behind getSellPrice4.
	 */
	public long getSellVolume4() {
		return this.openInterest;
	}

	@Override
	public int getSellPrice5() {
		return this.upperLimit;
	}

	public long getSellVolume5() {
		return this.lowerLimit2;
	}

	/**
	 * 112 + 12 widened fields × 4 extra bytes = 160, which matches the offsets the constructor
	 * advances through.
	 */
	@Override
	public int getSize() {
		if(DtkConfig.getInstance().getProtocolType() == 64)
			return 160;
		else
			return 112;
	}

	@Override
	public int getBuyPrice2() {
		return this.lastPrice;
	}

	public long getBuyVolume2() {
		return this.lastVolume;
	}

	@Override
	public int getBuyPrice3() {
		return this.openPrice3;
	}

	public long getBuyVolume3() {
		return this.totalVolume4;
	}

	@Override
	public int getBuyPrice4() {
		return this.highPrice4;
	}

	public long getBuyVolume4() {
		return this.totalAmount;
	}

	@Override
	public int getBuyPrice5() {
		return this.lowPrice4;
	}

	public long getBuyVolume5() {
		return this.dealCount;
	}

	@Override
	public int getSellPrice2() {
		return this.closePrice3;
	}

	public long getSellVolume2() {
		return this.buyVolume;
	}

	@Override
	public int getSellPrice3() {
		return this.sellPrice;
	}

	public long getSellVolume3() {
		return this.sellVolume;
	}

	@Override
	public int getSellPrice4() {
		return this.settlePrice;
	}
}
