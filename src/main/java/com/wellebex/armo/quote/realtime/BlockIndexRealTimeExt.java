/*
 * Decodes an extended block-index quote: a 2-byte size, a 2-byte version, a 112-byte
 * HSIndexRealTimeData, then 32 bytes of IndexRealTimeExt_Other. That totals the 148 bytes
 * getLength reports.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;

/**
 * 板块指数扩展分笔结构（多周期指数）
 * 
 * 
 */
public class BlockIndexRealTimeExt extends AbstractRealTimeData{

	/**
	 * 尺寸
	 */
    private short size;

    /**
     * 版本
     */
    private short version;

    /**
     * 指数实时行情的基础数据
     */
    private HSIndexRealTimeData indexRealTime;
    
    /**
     * 指数的其他数据
     */
    private IndexRealTimeExt_Other indexOther;
    

	/**
     * @param stream
     * @param offset
     */
    public BlockIndexRealTimeExt(byte[] stream, int offset) throws Exception {
    	this.size = ByteArrayTool.byteArrayToShort(stream, offset);
    	offset += 2;
    	this.version = ByteArrayTool.byteArrayToShort(stream, offset);
    	offset += 2;
    	
    	// 指数的实时行情
    	indexRealTime = new HSIndexRealTimeData(stream, offset);
    	// The 112-byte step is a constant here, not taken from the nested record, so it must match
    	// that record's layout or the extension block is read from the wrong place.
    	offset += 112;
    	
    	// 初始化成员
    	initData(indexRealTime);
    	
    	// 指数的扩展数据
    	indexOther = new IndexRealTimeExt_Other(stream, offset);
    	offset += 32;
    }
    
    /**
     * 初始化基础成员
     * 
     */
    private void initData(HSIndexRealTimeData _real) {
        // Copies the nested index record's base fields into the inherited members so the abstract
        // getters answer for this object. It must run after indexRealTime is built.
        buyCount1 = _real.getBuyCount1();
        buyPrice1 = _real.getBuyPrice1();
        hand = _real.getHand();
        maxPrice = _real.getMaxPrice();
        minPrice = _real.getMinPrice();
        nationDebtratio = _real.getNationDebtratio();
        newPrice = _real.getNewPrice();
        open = _real.getOpen();
        sellCount1 = _real.getSellCount1();
        sellPrice1 = _real.getSellPrice1();
        total = _real.getTotal();
        totalAmount = _real.getTotalAmount();
    }
    
    @Override
    public int getLength() {
        return 148;
    }

}
