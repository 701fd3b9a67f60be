/*
 * Decodes a fixed 96-byte futures quote record made of 24 consecutive 4-byte integers. It fills
 * the base price fields, volume and one bid and ask level, plus the position, settlement, history,
 * limit and previous-close fields declared here. The layout does not depend on the protocol type
 * and has no amount field, so totalAmount is not assigned. As with the other records, the
 * constructor moves only its own copy of pos, and getLength gives the caller the 96 bytes to skip.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 * 恒生期货报价
 */
public class HSQHRealTimeData extends AbstractRealTimeData{
    /**
     * 持仓量  
     */
    private int chiCangLiang; 
    /**
     * 前结算  
     */
    private int preSettlementPrice; 
    /**
     * 当日结算  
     */
    private int settlementPrice; 
    /**
     * 当日收盘  
     */
    private int currentClose; 
    /**
     * 历史最高  
     */
    private int hisHigh; 
    /**
     * 历史 最低 
     */
    private int hisLow; 
    /**
     * 涨停板  
     */
    private int upperLim; 
    /**
     * 跌停板  
     */
    private int lowerLim; 
    /**
     * 昨持仓  
     */
    private int preChiCangLiang;
    /**
     * 开仓量 
     */
    private int positionOpen;
    /**
     * 平仓量 
     */
    private int positionFlat;
    /**
     * 虚开仓量 
     */
    private int nominalOpen;
    /**
     * 虚平仓量 
     */
    private int nominalFlat;
    /**
     * 昨收 
     */
    private int preClose;
    
    public HSQHRealTimeData(byte[] data, int pos) throws Exception {
    	// 96 is 24 fields of 4 bytes each; a short array is rejected before any field is assigned.
    	if (data.length < pos+96){
    		throw new Exception("Can't Constructs HSQHRealTimeData Object");
    	}
        this.open = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
        this.maxPrice = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
        this.minPrice = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
        this.newPrice = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
                
        // Volume is the only field read with the unsigned decoder; the next field, chiCangLiang,
        // starts at offset 20 because no amount field follows.
        this.total = ByteArrayTool.byteArrayToInt_unsigned(data, pos);
        pos += 4;
        
        this.chiCangLiang = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
        
        // The record carries only one bid and one ask level, at offsets 24 to 39.
        this.buyPrice1 = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
        this.buyCount1 = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
        this.sellPrice1 = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
        this.sellCount1 = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
        this.preSettlementPrice = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
        this.settlementPrice = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
        this.currentClose = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
        this.hisHigh = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
        this.hisLow = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
        this.upperLim = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
        this.lowerLim = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
        // hand sits in the middle of this layout, at offset 68, rather than at the end.
        this.hand = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
        this.preChiCangLiang = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
        this.positionOpen = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
        this.positionFlat = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
        this.nominalOpen = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
        this.nominalFlat = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
        // Last field, at offset 92, so pos has advanced exactly 96 bytes.
        this.preClose = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
    }

	/**
	 * @return 返回 chiCangLiang。
	 */
	public int getChiCangLiang() {
	    return chiCangLiang;
	}
	/**
	 * @return 返回 preSettlementPrice。
	 */
	public int getPreSettlementPrice() {
	    return preSettlementPrice;
	}
	/**
	 * @return 返回 settlementPrice。
	 */
	public int getSettlementPrice() {
	    return settlementPrice;
	}
	/**
	 * @return 返回 upperLim。
	 */
	public int getUpperLim() {
	    return upperLim;
	}
	/**
	 * @return 返回 lowerLim。
	 */
	public int getLowerLim() {
	    return lowerLim;
	}
	/**
	 * @return 返回 preChiCangLiang。
	 */
	public int getPreChiCangLiang() {
	    return preChiCangLiang;
	}
	
	/**
	 * Fixed at 96, the same value the constructor checks, since no field's width varies.
	 */
	public int getLength() {
        return 96;
    }
}
