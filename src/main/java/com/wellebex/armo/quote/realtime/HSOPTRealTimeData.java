/*
 * Decodes an options quote record with five full bid and ask levels, each an OrderUnit of price
 * and quantity. It also holds settlement and matching fields, open interest, a four-character
 * trading phase and hand. Its length depends on the DtkConfig protocol type: 132 bytes normally
 * and 128 under type 64, which has no amount field. The constructor checks the length through
 * getLength, reads the fields in order, then calls intFivePrice to copy the ten OrderUnits into
 * flat price and count fields. Those flat fields, including the inherited level-1 fields, are what
 * the getters return.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.quote.option.OrderUnit;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 * 期权实时行情（包含了五档数据）
 */
public class HSOPTRealTimeData extends AbstractRealTimeData implements ITradePrice{
	/**
	 * Declaring hand here hides the inherited field that other records assign, so this constructor
	 * and getHand use this class's own copy.
	 */
	private int hand;				// 总手
	private int jieSuanPrice;		// 结算价
	private int	autionPrice;		// 虚拟匹配价
	private int preJieSuanPrice;	// 前结算价
	private float autionQty;		// 虚拟匹配量
	private float totalLongPosition;// 总持仓量
	/**
	 * Index 0 is level 1; each array is filled by the constructor before intFivePrice reads it.
	 */
	private OrderUnit[] bid = new OrderUnit[5];
	private OrderUnit[] offer = new OrderUnit[5];
	/**
	 * Four single-byte characters taken straight from the record.
	 */
	private char[] tradingPhase = new char[4];
	
	/*
	 * 买入价格2-买入价格5
	 */
	private int buyPrice2;
	private int buyPrice3;
	private int buyPrice4;
	private int buyPrice5;
	
	/*
	 * 买入股数2-买入股数5
	 */
	private int buyCount2;
	private int buyCount3;
	private int buyCount4;
	private int buyCount5;
	
	/*
	 * 卖出价格2-卖出价格5
	 */
	private int sellPrice2;
	private int sellPrice3;
	private int sellPrice4;
	private int sellPrice5;
	
	/*
	 * 卖出股数2-卖出股数5
	 */
	private int sellCount2;
	private int sellCount3;
	private int sellCount4;
	private int sellCount5;
		
	public HSOPTRealTimeData(byte[] data, int pos) throws Exception {
        // getLength reads the protocol type, so the size check and the parsing below both follow
        // the same configuration.
        if ( data.length < pos+getLength() ){
			throw new Exception("Can't Constructs HSOPTRealTimeData Object");
		}
		
		this.open = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.maxPrice = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.minPrice = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.newPrice = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.jieSuanPrice = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.autionPrice = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		
		// Volume is stored as a float and truncated toward zero when converted, so 1234.7f becomes
		// 1234.
		Float totalFloat = ByteArrayUtil.byteArrayToFloat(data, pos);
        this.total = totalFloat.longValue();
		pos += 4;
		// 协议类型64时不含成交额
		if( DtkConfig.getInstance().getProtocolType() != 64 ){
			this.totalAmount = ByteArrayUtil.byteArrayToFloat(data, pos);
			pos += 4;
		}
		this.preJieSuanPrice = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.autionQty = ByteArrayUtil.byteArrayToFloat(data, pos);
		pos += 4;
		this.totalLongPosition = ByteArrayUtil.byteArrayToFloat(data, pos);
		pos += 4;
		for ( int i = 0; i < 5; i++ ) {
			// The cursor advances 8 bytes per OrderUnit, so each unit's fields must fit in 8 bytes
			// starting at pos.
			bid[i] = new OrderUnit(data, pos);
			pos += 8;
		}
		for ( int i = 0; i < 5; i++ ) {
			offer[i] = new OrderUnit(data, pos);
			pos += 8;
		}
		for ( int i = 0; i < 4; i++ ) {
			tradingPhase[i] = (char) data[pos++];
		}
		this.hand = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		// Must run after both bid and offer are fully built; otherwise getPrice would be called on
		// null entries.
		intFivePrice();
	}
	
	/**
	 * Quantities are cast to int, dropping any part the int type cannot hold.
	 */
	private void intFivePrice(){
		buyPrice1 = bid[0].getPrice();
		buyCount1 = (int)bid[0].getQty();
		buyPrice2 = bid[1].getPrice();
		buyCount2 = (int)bid[1].getQty();
		buyPrice3 = bid[2].getPrice();
		buyCount3 = (int)bid[2].getQty();
		buyPrice4 = bid[3].getPrice();
		buyCount4 = (int)bid[3].getQty();
		buyPrice5 = bid[4].getPrice();
		buyCount5 = (int)bid[4].getQty();
		
		sellPrice1 = offer[0].getPrice();
		sellCount1 = (int)offer[0].getQty();
		sellPrice2 = offer[1].getPrice();
		sellCount2 = (int)offer[1].getQty();
		sellPrice3 = offer[2].getPrice();
		sellCount3 = (int)offer[2].getQty();
		sellPrice4 = offer[3].getPrice();
		sellCount4 = (int)offer[3].getQty();
		sellPrice5 = offer[4].getPrice();
		sellCount5 = (int)offer[4].getQty();
	}
	
	/**
	 * @return 返回 preJieSuanPrice。
	 */
	public int getPreJieSuanPrice() {
	    return preJieSuanPrice;
	}
	
	public int getHand() {
        return hand;
    }
	public int getBuyPrice2() {
        return buyPrice2;
    }
	/**
	 * @return 返回 buyCount2。
	 */
	public int getBuyCount2(){
		return buyCount2 ; 
	}
    /**
	 * @return 返回 buyPrice3。
	 */
    public int getBuyPrice3() {
        return buyPrice3;
    }
	/**
	 * @return 返回 buyCount3。
	 */
	public int getBuyCount3(){
		return buyCount3 ; 
	}
    /**
	 * @return 返回 buyPrice4。
	 */
    public int getBuyPrice4() {
        return buyPrice4;
    }
	/**
	 * @return 返回 buyCount4。
	 */
	public int getBuyCount4(){
		return buyCount4 ; 
	}
    /**
	 * @return 返回 buyPrice5。
	 */
    public int getBuyPrice5() {
        return buyPrice5;
    }
	/**
	 * @return 返回 buyCount5。
	 */
	public int getBuyCount5(){
		return buyCount5 ; 
	}
    /**
	 * @return 返回 sellPrice2。
	 */
    public int getSellPrice2() {
        return sellPrice2;
    }
	/**
	 * @return 返回 sellCount2。
	 */
	public int getSellCount2(){
		return sellCount2 ; 
	}
    /**
	 * @return 返回 sellPrice3。
	 */
    public int getSellPrice3() {
        return sellPrice3;
    }
	/**
	 * @return 返回 sellCount3。
	 */
	public int getSellCount3(){
		return sellCount3 ; 
	}
    /**
	 * @return 返回 sellPrice4。
	 */
    public int getSellPrice4() {
        return sellPrice4;
    }
	/**
	 * @return 返回 sellCount4。
	 */
	public int getSellCount4(){
		return sellCount4 ; 
	}
    /**
	 * @return 返回 sellPrice5。
	 */
    public int getSellPrice5() {
        return sellPrice5;
    }
	/**
	 * @return 返回 sellCount5。
	 */
	public int getSellCount5(){
		return sellCount5 ; 
	}
	
	public int getLength() {
        // 6 four-byte prices, 4 bytes of volume, 4 of amount, 12 of settlement and position
        // values, 80 for ten OrderUnits, 4 of phase and 4 of hand give 132; without amount, 128.
        return DtkConfig.getInstance().getProtocolType() != 64 ? 132 : 128;
    }
}
