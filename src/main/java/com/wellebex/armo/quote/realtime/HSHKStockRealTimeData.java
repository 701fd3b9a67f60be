/*
 * Decodes a fixed 88-byte stock quote record that carries the best bid and ask prices, a price
 * step for each side, and quantities for five levels on each side. The constructor reads 22
 * consecutive 4-byte fields from the array starting at pos. It then calls setAllPrice, which fills
 * price levels 1 to 5 from the best prices and their steps. The level quantities come straight
 * from the record instead. Because pos is an int passed by value, the caller's offset does not
 * move; getLength reports the 88 bytes consumed so the caller can step past the record.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

public class HSHKStockRealTimeData extends AbstractRealTimeData implements ITradePrice{
	/*
	 * 买入序列2 - 买入序列5
	 */
	private int buyPrice2; 
	private int buyPrice3;
	private int buyPrice4;
	private int buyPrice5;
	
	/*
	 * 卖出序列2 - 卖出序列5
	 */
	private int sellPrice2;
	private int sellPrice3;
	private int sellPrice4;
	private int sellPrice5;
	
	/**
	 * Raw best bid as read from the record; it reaches buyPrice1 only when setAllPrice runs.
	 */
	private int buyPrice;			// 买入原始报价
	private int buySpread;			// 买卖报价单位，报价要向此值对齐
	private int sellPrice; 			// 卖出原始报价
	private int sellSpread; 		// 同买盘
	private int buyCount2; 			// 买盘数量
	private int buyCount3;
	private int buyCount4;
	private int buyCount5;
	private int sellCount2; 		// 卖盘数量
	private int sellCount3;
	private int sellCount4;
	private int sellCount5;
	/**
	 * Read from the last 4 bytes of the record.
	 */
	private int IEV;
	
	public HSHKStockRealTimeData(byte[] data, int pos) throws Exception  {
		// 88 is 22 fields of 4 bytes each; a short array is rejected before any field is assigned.
		if ( data.length < pos+88 )
			throw new Exception("Can't Constructs StockRealTimeData Object");
		this.open = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.maxPrice = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.minPrice = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.newPrice = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		// Volume is the only field here read with the unsigned decoder; every other integer uses
		// the signed one.
		this.total = ByteArrayTool.byteArrayToInt_unsigned(data, pos);
		pos += 4;
		
		this.totalAmount = ByteArrayUtil.byteArrayToFloat(data, pos);
		pos += 4;
		
		this.buyPrice = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.buySpread = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.sellPrice = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.sellSpread = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		// Unlike the prices, all five bid quantities and then all five ask quantities are read
		// directly from the record.
		this.buyCount1 = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.buyCount2 = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.buyCount3 = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.buyCount4 = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.buyCount5 = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.sellCount1 = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.sellCount2 = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.sellCount3 = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.sellCount4 = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.sellCount5 = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.hand = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		
		// Last field: after it pos has advanced exactly 88 bytes, matching the length check and
		// getLength.
		this.IEV = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		
		// Must come after buySpread and sellSpread are read, since the derived levels are built
		// from them.
		setAllPrice();
	}
    
    /**
	 * @return 返回 buyPrice2。
	 */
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
	public int getSellPrice() {
		return sellPrice;
	}
	
	/**
	 * Fixed size, the same 88 the constructor checks, because this layout has no
	 * protocol-dependent fields.
	 */
	public int getLength() {
        return  88;
    }
	
	/**
	 * Buy levels step down from buyPrice by buySpread and sell levels step up from sellPrice by
	 * sellSpread. For example, buyPrice 1000 with buySpread 10 gives 1000, 990, 980, 970, 960.
	 * sellPrice 1010 with sellSpread 10 gives 1010, 1020, 1030, 1040, 1050. When buySpread is 0,
	 * buy levels 2 to 5 are set to 0.
	 */
	public void setAllPrice(){
		buyPrice1 = buyPrice;
		buyPrice2 = (buySpread==0? 0:(buyPrice1 - buySpread));
		buyPrice3 = (buySpread==0? 0:(buyPrice2 - buySpread));
		buyPrice4 = (buySpread==0? 0:(buyPrice3 - buySpread));
		buyPrice5 = (buySpread==0? 0:(buyPrice4 - buySpread));
		
		sellPrice1 = sellPrice;
		sellPrice2 = (buySpread==0? 0:(sellPrice1 + sellSpread));
		sellPrice3 = (buySpread==0? 0:(sellPrice2 + sellSpread));
		sellPrice4 = (buySpread==0? 0:(sellPrice3 + sellSpread));
		sellPrice5 = (buySpread==0? 0:(sellPrice4 + sellSpread));
	}
	
}
