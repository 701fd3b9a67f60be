/*
 * Decodes a quote record made of two 16-bit values, a StockRealTimeData2 block and a
 * MarketSnapshot block, read in that order from one byte array. The constructor moves a local
 * offset through the blocks. It then copies the summary fields of the StockRealTimeData2 into the
 * inherited RealTimeData fields and keeps both blocks for later calls. Each buy and sell level
 * getter delegates to the stored StockRealTimeData2.
 */
package com.wellebex.armo.a.realtime;

import com.wellebex.armo.codec.ExtendedCodec;
import com.wellebex.armo.sdk.common.config.DtkConfig;

public class ExtendedQuoteReply extends RealTimeData implements RealTimeQuote
{
    private short sequence;
    private short version;
    /**
     * Set only by the constructor; every level getter reads through it.
     */
    private StockRealTimeData2 header2;
    private MarketSnapshot quoteBlock;

    public ExtendedQuoteReply(byte[] raw, int offset)
            throws Exception
    {
        this.sequence = ExtendedCodec.readShort(raw, offset);
        offset += 2;
        this.version = ExtendedCodec.readShort(raw, offset);
        offset += 2;

        this.header2 = new StockRealTimeData2(raw, offset);
        // Advances by the block's own reported size, so the snapshot starts right after it
        // whatever that size is.
        offset += this.header2.getSize();

        // Must run after header2 is built, because it fills the inherited fields from it.
        copyHeader(this.header2);

        this.quoteBlock = new MarketSnapshot(raw, offset);
        // 20 is the snapshot's width: its two 4-byte fields plus the 12 bytes that
        // TradeStats.getSize reports.
        offset += 20;
    }

    private void copyHeader(StockRealTimeData2 src) {
        this.turnover = src.getRawData();
        this.prevClose = src.getPrevClose();
        this.tradeCount = src.getTradeCount();
        this.highPrice = src.getHighPrice();
        this.lowPrice = src.getLowPrice();
        this.status = src.getStatus();
        this.closePrice = src.getClosePrice();
        this.openPrice = src.getOpenPrice();
        this.totalVolume = src.getTotalVolume();
        this.volume = src.getHeader();
        this.holdings = src.getHoldings();
        this.avgPrice = src.getAvgPrice();
    }

    @Override
    public int getSellPrice5()
    {
        return this.header2.getSellPrice5();
    }

    @Override
    public int getSize()
    {
        // Read from the DtkConfig singleton at call time, not from the parsed bytes: 184 when the
        // protocol type is 64, 136 otherwise.
        return DtkConfig.getInstance().getProtocolType() == 64 ? 184 : 136;
    }

    @Override
    public int getBuyPrice2()
    {
        return this.header2.getBuyPrice2();
    }

    public StockRealTimeData2 getStockQuote()
    {
        return this.header2;
    }

    @Override
    public int getBuyPrice3()
    {
        return this.header2.getBuyPrice3();
    }

    public MarketSnapshot getQuoteBlock()
    {
        return this.quoteBlock;
    }

    @Override
    public int getBuyPrice4()
    {
        return this.header2.getBuyPrice4();
    }

    @Override
    public int getBuyPrice5()
    {
        return this.header2.getBuyPrice5();
    }

    @Override
    public int getSellPrice2()
    {
        return this.header2.getSellPrice2();
    }

    @Override
    public int getSellPrice3()
    {
        return this.header2.getSellPrice3();
    }

    @Override
    public int getSellPrice4()
    {
        return this.header2.getSellPrice4();
    }
}
