/*
 * Decodes an options quote record of 128 or 132 bytes, depending on whether the configured
 * protocol type is 64. The constructor reads the header prices and counters, five buy and five
 * sell 8-byte level slots, four status bytes and a state flag. It then calls unpackLevels, which
 * copies each level's quantity and price into separate named fields. The getters only return those
 * stored copies, so they read the values captured at construction time.
 */
package com.wellebex.armo.a.realtime;

import com.wellebex.armo.a.unit.OrderUnit;
import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.sdk.common.config.DtkConfig;

public class OptionRealTimeData extends RealTimeData implements RealTimeQuote {
	private OrderUnit buyLevels[] = new OrderUnit[5];
	private OrderUnit sellLevels[] = new OrderUnit[5];

	private int buyPrice2;
	private int buyVolume2;
	private int buyPrice3;
	private int buyVolume3;
	private int buyPrice4;
	private int buyVolume4;
	private int buyPrice5;
	private int buyVolume5;

	private int sellPrice2;
	private int sellVolume2;
	private int sellPrice3;
	private int sellVolume3;
	private int sellPrice4;
	private int sellVolume4;
	private int sellPrice5;
	private int sellVolume5;

	/**
	 * Holds four single bytes from the record, each widened to char.
	 */
	private char statusCodes[] = new char[4];

	private int totalAmount;
	private int tradeCount3;
	private int totalVolume2;
	private float lastPrice;
	private float averagePrice;
	private int stateFlag;

	/**
	 * The 132-byte minimum is 7×4 header fields, a 4-byte average price, 3×4 counters, 10×8 level
	 * slots, 4 status bytes and a 4-byte flag; 128 under protocol 64, which has no average price.
	 */
	public OptionRealTimeData(byte[] buffer, int index) throws Exception {
		// getSize is evaluated with the current protocol type, so the bound and the conditional
		// average-price read below always agree within one construction.
		if (buffer.length < (index + getSize()))
			throw new Exception("Can't Constructs HSOPTRealTimeData Object");

		this.openPrice = NumberCodec.readInt(buffer, index);
		index += 4;
		this.highPrice = NumberCodec.readInt(buffer, index);
		index += 4;
		this.lowPrice = NumberCodec.readInt(buffer, index);
		index += 4;
		this.closePrice = NumberCodec.readInt(buffer, index);
		index += 4;
		this.totalVolume2 = NumberCodec.readInt(buffer, index);
		index += 4;
		this.totalAmount = NumberCodec.readInt(buffer, index);
		index += 4;
		// The wire value is a float and is truncated toward zero into the long holdings field. For
		// example, 1234.9 becomes 1234.
		this.holdings = (long) NumberCodec.readFloat(buffer, index);
		index += 4;
		// The only layout difference between the two protocols is this 4-byte slot. Skipping it
		// under protocol 64 shifts every later offset back by 4.
		if(DtkConfig.getInstance().getProtocolType() != 64){
			this.avgPrice = NumberCodec.readFloat(buffer, index);
			index += 4;
		}
		this.tradeCount3 = NumberCodec.readInt(buffer, index);
		index += 4;
		this.lastPrice = NumberCodec.readFloat(buffer, index);
		index += 4;
		this.averagePrice = NumberCodec.readFloat(buffer, index);
		index += 4;

		for (int i = 0; i < this.buyLevels.length; i++) {
			this.buyLevels[i] = new OrderUnit(buffer, index);
			index += 8;
		}

		for (int i = 0; i < this.sellLevels.length; i++) {
			this.sellLevels[i] = new OrderUnit(buffer, index);
			index += 8;
		}

		for (int i = 0; i < this.statusCodes.length; i++) {
			this.statusCodes[i] = (char) buffer[index++];
		}

		this.stateFlag = NumberCodec.readInt(buffer, index);
		index += 4;

		// This must run after both level loops, because it reads every element of buyLevels and
		// sellLevels.
		unpackLevels();
	}

	/**
	 * Level 0 of each side feeds inherited fields: the buy side feeds prevClose and turnover, and
	 * the sell side feeds volume and totalVolume. Levels 1 to 4 feed the Price/Volume fields
	 * numbered 2 to 5. Each level's quantity goes to the Price-named field and its narrowed price
	 * goes to the Volume-named field.
	 */
	private void unpackLevels() {
		this.prevClose = this.buyLevels[0].getQuantity();

		this.turnover = (int) this.buyLevels[0].getPrice();

		this.buyPrice2 = this.buyLevels[1].getQuantity();

		this.buyVolume2 = (int) this.buyLevels[1].getPrice();

		this.buyPrice3 = this.buyLevels[2].getQuantity();

		this.buyVolume3 = (int) this.buyLevels[2].getPrice();

		this.buyPrice4 = this.buyLevels[3].getQuantity();

		this.buyVolume4 = (int) this.buyLevels[3].getPrice();

		this.buyPrice5 = this.buyLevels[4].getQuantity();

		this.buyVolume5 = (int) this.buyLevels[4].getPrice();

		this.volume = this.sellLevels[0].getQuantity();

		this.totalVolume = (int) this.sellLevels[0].getPrice();

		this.sellPrice2 = this.sellLevels[1].getQuantity();

		this.sellVolume2 = (int) this.sellLevels[1].getPrice();

		this.sellPrice3 = this.sellLevels[2].getQuantity();

		this.sellVolume3 = (int) this.sellLevels[2].getPrice();

		this.sellPrice4 = this.sellLevels[3].getQuantity();

		this.sellVolume4 = (int) this.sellLevels[3].getPrice();

		this.sellPrice5 = this.sellLevels[4].getQuantity();

		this.sellVolume5 = (int) this.sellLevels[4].getPrice();
	}

	public int getSellVolume3() {
		return this.sellVolume3;
	}

	@Override
	public int getSellPrice5() {
		return this.sellPrice5;
	}

	public int getSellVolume4() {
		return this.sellVolume4;
	}

	public int getSellVolume5() {
		return this.sellVolume5;
	}

	/**
	 * Returns the state flag read as the record's last 4 bytes.
	 */
	@Override
	public int getTradeCount() {
		return this.stateFlag;
	}

	@Override
	public int getSize() {
		// For example, with protocol type 64 this gives 128, and with 32 it gives 132.
		return DtkConfig.getInstance().getProtocolType() != 64 ? 132 : 128;
	}

	@Override
	public int getBuyPrice2() {
		return this.buyPrice2;
	}

	public int getTradeCount3() {
		return this.tradeCount3;
	}

	@Override
	public int getBuyPrice3() {
		return this.buyPrice3;
	}

	public int getBuyVolume2() {
		return this.buyVolume2;
	}

	@Override
	public int getBuyPrice4() {
		return this.buyPrice4;
	}

	public int getBuyVolume3() {
		return this.buyVolume3;
	}

	@Override
	public int getBuyPrice5() {
		return this.buyPrice5;
	}

	public int getBuyVolume4() {
		return this.buyVolume4;
	}

	@Override
	public int getSellPrice2() {
		return this.sellPrice2;
	}

	public int getBuyVolume5() {
		return this.buyVolume5;
	}

	@Override
	public int getSellPrice3() {
		return this.sellPrice3;
	}

	public int getSellVolume2() {
		return this.sellVolume2;
	}

	@Override
	public int getSellPrice4() {
		return this.sellPrice4;
	}
}
