/*
 * Decodes a quote record with a depth-of-market book of buy and sell levels, and its layout
 * depends on the configured protocol type. Under protocol 64 some totals are 8 bytes wide and ten
 * 12-byte levels are read per side. Under any other type those totals are 4 bytes wide and five
 * 8-byte levels are read per side. The constructor and getSize each read the protocol type, so it
 * must stay the same between parsing a record and stepping past it. The RealTimeQuote getters and
 * the extra volume getters read price and quantity straight from the first five parsed levels.
 */
package com.wellebex.armo.a.realtime;

import com.wellebex.armo.a.unit.OrderUnit;
import com.wellebex.armo.codec.ExtendedCodec;
import com.wellebex.armo.sdk.common.config.DtkConfig;

public class LevelRealTimeData extends RealTimeData implements RealTimeQuote {

	private long tradeVolume;
	private long tradeAmount;
	private int tradeCount4;
	private int lastTradeVolume;
	private long stockValue;
	private long marketValue;
	private long circulation;
	private int version;

	private OrderUnit buyLevels[];
	private OrderUnit sellLevels[];

	/**
	 * 行情构造：协议64为十档，否则为五档
	 */
	public LevelRealTimeData(byte[] buffer, int index) throws Exception {
		// Distance between consecutive levels in the buffer. It comes from this value, not from
		// OrderUnit, so the stride must match the wire format of the chosen protocol.
		int levelSeg = 0;
		if(DtkConfig.getInstance().getProtocolType() == 64){
			this.buyLevels = new OrderUnit[10];
			this.sellLevels = new OrderUnit[10];
			levelSeg = 12;
		}
		else{
			this.buyLevels = new OrderUnit[5];
			this.sellLevels = new OrderUnit[5];
			levelSeg = 8;
		}

		this.openPrice = ExtendedCodec.readInt(buffer, index);
		index += 4;

		this.highPrice = ExtendedCodec.readInt(buffer, index);
		index += 4;

		this.lowPrice = ExtendedCodec.readInt(buffer, index);
		index += 4;

		this.closePrice = ExtendedCodec.readInt(buffer, index);
		index += 4;

		// Under protocol 64 these three fields take 8 bytes each (24 bytes in all), otherwise 4
		// each (12). Every offset after this point depends on which branch ran.
		if(DtkConfig.getInstance().getProtocolType() == 64){
			this.holdings = ExtendedCodec.readLong(buffer, index); // +8
			index += 8;

			this.tradeVolume = ExtendedCodec.readLong(buffer, index); // +8
			index += 8;

			this.avgPrice = ExtendedCodec.readLong(buffer, index); // +8
			index += 8;
		}
		else{
			this.holdings = ExtendedCodec.readInt(buffer, index); // +4
			index += 4;

			this.tradeVolume = ExtendedCodec.readInt(buffer, index); // +4
			index += 4;

			this.avgPrice = ExtendedCodec.readFloat(buffer, index);
			index += 4;
		}
		// Buy levels come first, then sell levels, each advancing by levelSeg. For example, under
		// protocol 64 the two loops span 20 × 12 = 240 bytes, and otherwise 10 × 8 = 80.
		for (int i = 0; i < this.buyLevels.length; i++) {
			this.buyLevels[i] = new OrderUnit(buffer, index);
			index += levelSeg;
		}

		for (int i = 0; i < this.sellLevels.length; i++) {
			this.sellLevels[i] = new OrderUnit(buffer, index);
			index += levelSeg;
		}

		this.tradeAmount = ExtendedCodec.readInt(buffer, index);
		index += 4;

		this.tradeCount4 = ExtendedCodec.readInt(buffer, index);
		index += 4;

		this.lastTradeVolume = ExtendedCodec.readInt(buffer, index);
		index += 4;

		if(DtkConfig.getInstance().getProtocolType() == 64){
			this.stockValue = ExtendedCodec.readLong(buffer, index);// +8
			index += 8;

			this.marketValue = ExtendedCodec.readLong(buffer, index);// +8
			index += 8;
		}
		else{
			this.stockValue = ExtendedCodec.readInt(buffer, index);// +4
			index += 4;

			this.marketValue = ExtendedCodec.readInt(buffer, index);// +4
			index += 4;
		}

		this.circulation = ExtendedCodec.readInt(buffer, index);// +4
		index += 4;

		this.version = ExtendedCodec.readInt(buffer, index);
		index += 4;
	}

	/**
	 * Getters at indices 0 to 4 exist under both layouts because at least five levels are built
	 * per side. Levels 5 to 9, which are filled only under protocol 64, have no getter here.
	 */
	public long getSellVolume2() {
		return (long) this.sellLevels[1].getPrice();
	}

	@Override
	public int getSellPrice5() {
		return this.sellLevels[4].getQuantity();
	}

	public long getSellVolume3() {
		return (long) this.sellLevels[2].getPrice();
	}

	public long getSellVolume4() {
		return (long) this.sellLevels[3].getPrice();
	}

	public long getSellVolume5() {
		return (long) this.sellLevels[4].getPrice();
	}

	@Override
	public int getPrevClose() {
		return this.buyLevels[0].getQuantity();
	}

	@Override
	public int getHeader() {
		return this.sellLevels[0].getQuantity();
	}

	@Override
	public long getRawData() {
		return (long) this.buyLevels[0].getPrice();
	}

	@Override
	public long getTotalVolume() {
		return (long) this.sellLevels[0].getPrice();
	}

	@Override
	public int getTradeCount() {
		return this.version;
	}

	/**
	 * Protocol 64: 16 (prices) + 24 + 240 (levels) + 12 + 16 + 8 = 316. Otherwise: 16 + 12 + 80 +
	 * 12 + 8 + 8 = 136. Both totals match the offsets the constructor walks through.
	 */
	@Override
	public int getSize() {
		if(DtkConfig.getInstance().getProtocolType() == 64)
			return 316;
		else
			return 136;
	}

	@Override
	public int getBuyPrice2() {
		return this.buyLevels[1].getQuantity();
	}

	public long getTradeVolume() {
		return this.tradeVolume;
	}

	@Override
	public int getBuyPrice3() {
		return this.buyLevels[2].getQuantity();
	}

	public int getLastTradeVolume() {
		return this.lastTradeVolume;
	}

	@Override
	public int getBuyPrice4() {
		return this.buyLevels[3].getQuantity();
	}

	public long getBuyVolume2() {
		return (long) this.buyLevels[1].getPrice();
	}

	@Override
	public int getBuyPrice5() {
		return this.buyLevels[4].getQuantity();
	}

	public long getBuyVolume3() {
		return (long) this.buyLevels[2].getPrice();
	}

	@Override
	public int getSellPrice2() {
		return this.sellLevels[1].getQuantity();
	}

	public long getBuyVolume4() {
		return (long) this.buyLevels[3].getPrice();
	}

	@Override
	public int getSellPrice3() {
		return this.sellLevels[2].getQuantity();
	}

	public long getBuyVolume5() {
		return (long) this.buyLevels[4].getPrice();
	}

	@Override
	public int getSellPrice4() {
		return this.sellLevels[3].getQuantity();
	}
}
