/*
 * Decodes one futures real-time quote from a byte buffer at a given offset, reading fields in a
 * fixed order and moving a running index 4 or 8 bytes at a time. The five bid levels and five
 * offer levels are each parsed by SpotRealTime_OrderUnit, 8 bytes per level. Whether a 4-byte
 * float total amount is present depends on the global protocol type from DtkConfig. The
 * constructor and getLength both read that setting, so it must not change between them. After
 * parsing, the first level of each side is copied into the inherited level-1 fields.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 * 期货实时数据
 */
public class SpotRealTime extends AbstractRealTimeData implements ITradePrice {
	/**
	 * 买卖盘档数
	 */
	private final int SPOT_BS_NR = 5;
	// 1~5 档叫买价
	private SpotRealTime_OrderUnit[] bid = new SpotRealTime_OrderUnit[SPOT_BS_NR];
	// 1~5 档叫卖价
	private SpotRealTime_OrderUnit[] offer = new SpotRealTime_OrderUnit[SPOT_BS_NR];
	/**
	 * 持仓量
	 */
	private long position;
	/**
	 * 当日均价
	 */
	private long avgPrice;
	/**
	 * 上次结算价
	 */
	private long preJieSuanPrice;
	/**
	 * 今日结算价
	 */
	private long jieSuanPrice;
	/**
	 * 委托总量(买入和卖出)
	 */
	private long orderAmount;
	/**
	 * 上次持仓量
	 */
	private long prevPosition;
	/**
	 * 保留
	 */
	private long reserved;


	public SpotRealTime(byte[] buff, int offset) throws Exception {
		super();
		int nIndex = offset;
		open = ByteArrayTool.byteArrayToInt(buff, nIndex);
		nIndex += 4;
		maxPrice = ByteArrayTool.byteArrayToInt(buff, nIndex);
		nIndex += 4;
		minPrice = ByteArrayTool.byteArrayToInt(buff, nIndex);
		nIndex += 4;
		newPrice = ByteArrayTool.byteArrayToInt(buff, nIndex);
		nIndex += 4;
		// Volume and position are read as unsigned 32-bit values into long, so they cannot come
		// out negative.
		total = ByteArrayTool.byteArrayToInt_unsigned(buff, nIndex);
		nIndex += 4;
		position = ByteArrayTool.byteArrayToInt_unsigned(buff, nIndex);
		nIndex += 4;

		/** 协议类型 64 时不带总金额 */
		if (DtkConfig.getInstance().getProtocolType() != 64) {
			// When present, this field is a float read with ByteArrayUtil rather than
			// ByteArrayTool. Skipping it under type 64 shifts every later field 4 bytes earlier.
			totalAmount = ByteArrayUtil.byteArrayToFloat(buff, nIndex);
			nIndex += 4;
		}

		// Each level consumes 8 bytes, price then quantity, so the ten levels together span 80
		// bytes starting right after the total amount.
		for (int i = 0; i < SPOT_BS_NR; i++) {
			this.bid[i] = new SpotRealTime_OrderUnit(buff, nIndex);
			nIndex += 8;
		}

		for (int i = 0; i < SPOT_BS_NR; i++) {
			this.offer[i] = new SpotRealTime_OrderUnit(buff, nIndex);
			nIndex += 8;
		}
		this.avgPrice = ByteArrayTool.byteArrayToInt(buff, nIndex);
		nIndex += 4;
		preJieSuanPrice = ByteArrayTool.byteArrayToInt(buff, nIndex);
		nIndex += 4;
		jieSuanPrice = ByteArrayTool.byteArrayToInt(buff, nIndex);
		nIndex += 4;
		orderAmount = ByteArrayTool.byteArrayToInt_unsigned(buff, nIndex);
		nIndex += 4;
		prevPosition = ByteArrayTool.byteArrayToInt_unsigned(buff, nIndex);
		nIndex += 4;

		reserved = ByteArrayTool.byteArrayToInt(buff, nIndex);
		nIndex += 4;
		hand = ByteArrayTool.byteArrayToInt(buff, nIndex);
		nIndex += 4;

		// Must run after the bid and offer arrays are filled, since it reads index 0 of each.
		this.initData();
	}


	private void initData() {
		// 期货结构初始化
		this.sellPrice1 = (int) offer[0].getPrice();
		this.sellCount1 = (int) offer[0].getQty();

		this.buyPrice1 = (int) bid[0].getPrice();
		this.buyCount1 = (int) bid[0].getQty();
	}

	@Override
	public int getLength() {
		// 8*5 + 8*5 + 48 + 2*4 = 136, which equals the bytes read when the total amount field is
		// present; with protocol type 64 it is absent, so 4 fewer.
		return 8 * this.SPOT_BS_NR + 8 * this.SPOT_BS_NR + 48 + 2 * 4
				- (DtkConfig.getInstance().getProtocolType() == 64 ? 4 : 0);
	}

	/**
	 * 获得持仓
	 * 
	 * @return
	 */
	public long getPosition() {
		return position;
	}

	/**
	 * 获得1~5 档叫买价
	 * 
	 * @return
	 */
	public SpotRealTime_OrderUnit[] getBid() {
		return bid;
	}

	/**
	 * 1~5 档叫卖价
	 * 
	 * @return
	 */
	public SpotRealTime_OrderUnit[] getOffer() {
		return offer;
	}

	public long getPreJieSuanPrice() {
		return preJieSuanPrice;
	}

	public long getJieSuanPrice() {
		return jieSuanPrice;
	}

	public long getPrevPosition() {
		return prevPosition;
	}

	/**
	 * Level n is at index n-1, so level 2 reads bid[1]. Level 1 comes from the inherited fields
	 * set by initData.
	 */
	@Override
	public int getBuyPrice2() {
		return (int) bid[1].getPrice();
	}

	@Override
	public int getBuyPrice3() {
		return (int) bid[2].getPrice();
	}

	@Override
	public int getBuyPrice4() {
		return (int) bid[3].getPrice();
	}

	@Override
	public int getBuyPrice5() {
		return (int) bid[4].getPrice();
	}

	@Override
	public int getSellPrice2() {
		return (int) offer[1].getPrice();
	}

	@Override
	public int getSellPrice3() {
		return (int) offer[2].getPrice();
	}

	@Override
	public int getSellPrice4() {
		return (int) offer[3].getPrice();
	}

	@Override
	public int getSellPrice5() {
		return (int) offer[4].getPrice();
	}

}
