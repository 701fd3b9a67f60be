/*
 * Decodes an extended Hong Kong stock quote: an HSHKStockRealTimeData base record followed by a
 * 40-byte buy/sell depth block. It also keeps a raw copy of the first 88 bytes. The base fields
 * are copied into the inherited members so the abstract getters work on this object.
 */
package com.wellebex.armo.quote.realtime;

/**
 * 港股买卖档扩展数据结构
 * 
 * 
 */
public class HKStockRealTimeExt extends AbstractRealTimeData {

    private byte[] hshkStockRealTimeDataStream;

    /** 港股实时行情基础数据结构 */
    private HSHKStockRealTimeData hkStockRealTimeData;

    /** 港股买卖档扩展数据结构 */
    private HKStockRealTimeExt_BSOrder hkbsOrder;

    /**
     * 构造函数
     * 
     * @param stream
     *            字节数组
     * @param offset
     *            偏移量
     * @throws Exception
     *             解析异常
     */
    public HKStockRealTimeExt(byte[] stream, int offset) throws Exception {
        // Requires 128 bytes from offset before any read. getLength returns that same constant
        // whatever the nested records report.
        if (stream.length < offset + 128) {
            throw new Exception("Can't Constructs HSHKStockRealTimeExtData Object");
        }

        hshkStockRealTimeDataStream = new byte[88];
        System.arraycopy(stream, offset, hshkStockRealTimeDataStream, 0, 88);

        hkStockRealTimeData = new HSHKStockRealTimeData(stream, offset);
        // Offset moves by the base record's own getLength, so the depth block is read from right
        // after it.
        offset += hkStockRealTimeData.getLength();
        // 初始化基础数据
        initData(hkStockRealTimeData);

        hkbsOrder = new HKStockRealTimeExt_BSOrder(stream, offset);
        offset += hkbsOrder.getLength();
    }

    /**
     * 初始化基础数
     * 
     * @param hkReal
     */
    private void initData(HSHKStockRealTimeData hkReal) {
        buyCount1 = hkReal.getBuyCount1();
        buyPrice1 = hkReal.getBuyPrice1();
        hand = hkReal.getHand();
        maxPrice = hkReal.getMaxPrice();
        minPrice = hkReal.getMinPrice();
        nationDebtratio = hkReal.getNationDebtratio();
        newPrice = hkReal.getNewPrice();
        open = hkReal.getOpen();
        sellCount1 = hkReal.getSellCount1();
        sellPrice1 = hkReal.getSellPrice1();
        total = hkReal.getTotal();
        totalAmount = hkReal.getTotalAmount();
    }
    
    @Override
	public int getLength() {
		return 128; 
	}
}
