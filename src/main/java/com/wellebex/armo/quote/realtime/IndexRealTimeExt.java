/*
 * Decodes an extended index quote: a 2-byte size, a 2-byte version, a nested index record and a
 * 20-byte trailing block. Once the nested record is parsed, its base fields are copied onto this
 * object, so the inherited getters report the index values. getLength adds up the same parts: 184
 * bytes under protocol 64, 136 otherwise.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;

/**
 * 指数实时数据扩展.
 *
 *
 */
public class IndexRealTimeExt extends AbstractRealTimeData {

    private short size;              // 结构长度
    private short version;          // 实时行情版本
    private HSIndexRealTimeData indexRealTime;
    private StockRealTimeExt_Other stockOther;

    /**
     * 构造函数.
     * @param data 解析输入的byte数据
     * @param start 开始位置
     * @throws Exception
     */
    public IndexRealTimeExt(byte[] data, int start) throws Exception {
        super();
        int p = start;

        //结构长度 2
        size = ByteArrayTool
                .byteArrayToShort(data, p);
        p += 2;

        //实时行情版本 2
        version = ByteArrayTool
                .byteArrayToShort(data, p);
        p += 2;

        indexRealTime = new HSIndexRealTimeData(data, p);
        // Skips the nested record by its fixed size, 160 bytes under protocol 64 and 112
        // otherwise, rather than asking the record for its length.
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            p += 20 * 8;
        } else {
            p += 14 * 8;
        }

        // Must run after the nested record is built, because it reads every copied field from it.
        initData(this.indexRealTime);

        stockOther = new StockRealTimeExt_Other(data, p);
        p += 20;

    }

    /**
     * Copies open, high, low, last, total, amount, the first bid and offer, hand and
     * nationDebtratio; deeper levels remain reachable only through getIndexRealTime.
     */
    private void initData(HSIndexRealTimeData indexRealTime) {
        this.buyCount1 = indexRealTime.getBuyCount1();
        this.buyPrice1 = indexRealTime.getBuyPrice1();
        this.hand = indexRealTime.getHand();
        this.maxPrice = indexRealTime.getMaxPrice();
        this.minPrice = indexRealTime.getMinPrice();
        this.nationDebtratio = indexRealTime.getNationDebtratio();
        this.newPrice = indexRealTime.getNewPrice();
        this.open = indexRealTime.getOpen();
        this.sellCount1 = indexRealTime.getSellCount1();
        this.sellPrice1 = indexRealTime.getSellPrice1();
        this.total = indexRealTime.getTotal();
        this.totalAmount = indexRealTime.getTotalAmount();
    }

    /**
     * @return Returns the indexRealTime.
     */
    public HSIndexRealTimeData getIndexRealTime() {
        return indexRealTime;
    }

    /**
     * @see com.wellebex.armo.quote.realtime.AbstractRealTimeData#getLength()
     */
    public int getLength() {
        // Returns the bytes consumed by the constructor for the current protocol type.
        return 2 + 2 + (DtkConfig.getInstance().getProtocolType() == 64 ? 20 * 8 : 14 * 8) + 20;
    }

}
