/*
 * Decodes a quote record of fixed-width fields in this order: six 4-byte values, a 4-byte average
 * read only when the protocol type is not 64, five 8-byte bid levels, five 8-byte ask levels and
 * seven trailing 4-byte values. After reading, refreshSummary copies the first bid and ask level
 * into inherited RealTimeData fields. The buy and sell price getters index into the level arrays.
 */
package com.wellebex.armo.a.realtime;

import com.wellebex.armo.codec.ExtendedCodec;
import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.sdk.common.config.DtkConfig;

public class QuoteReply extends RealTimeData implements RealTimeQuote
{
    private long openPrice4;
    private long tradeCount5;
    private long volumeTotal;
    private long highPrice5;
    private long turnover3;
    private long closePrice4;
    private long baseTime;
    private final int levelCount = 5;
    /**
     * Each array holds five levels, index 0 first; the level 2 to 5 getters read indices 1 to 4.
     */
    private PriceLevel[] askLevels = new PriceLevel[5];
    private PriceLevel[] bidLevels = new PriceLevel[5];

    public QuoteReply(byte[] raw, int offset)
    {
        // Each read advances offset by the field's width, so the next field starts right after it.
        this.openPrice = ExtendedCodec.readInt(raw, offset);
        offset += 4;

        this.highPrice = ExtendedCodec.readInt(raw, offset);
        offset += 4;

        this.lowPrice = ExtendedCodec.readInt(raw, offset);
        offset += 4;

        this.closePrice = ExtendedCodec.readInt(raw, offset);
        offset += 4;

        this.holdings = ExtendedCodec.readUnsignedInt(raw, offset);
        offset += 4;

        this.baseTime = ExtendedCodec.readUnsignedInt(raw, offset);
        offset += 4;

        // With protocol type 64 this field is absent, so the bids start at offset + 24 instead of
        // offset + 28.
        if (DtkConfig.getInstance().getProtocolType() != 64)
        {
            this.avgPrice = NumberCodec.readInt(raw, offset);
            offset += 4;
        }

        // Bids are read before asks, and each PriceLevel uses 8 bytes, so each loop covers 40
        // bytes.
        for (int i = 0; i < 5; i++) {
            this.bidLevels[i] = new PriceLevel(raw, offset);
            offset += 8;
        }

        for (int i = 0; i < 5; i++) {
            this.askLevels[i] = new PriceLevel(raw, offset);
            offset += 8;
        }

        this.openPrice4 = ExtendedCodec.readInt(raw, offset);
        offset += 4;

        this.tradeCount5 = ExtendedCodec.readInt(raw, offset);
        offset += 4;

        this.volumeTotal = ExtendedCodec.readInt(raw, offset);
        offset += 4;

        this.highPrice5 = ExtendedCodec.readUnsignedInt(raw, offset);
        offset += 4;

        this.turnover3 = ExtendedCodec.readUnsignedInt(raw, offset);
        offset += 4;

        this.closePrice4 = ExtendedCodec.readInt(raw, offset);
        offset += 4;

        // Read last into the inherited field, after the six extra values.
        this.tradeCount = ExtendedCodec.readInt(raw, offset);
        offset += 4;

        // Must follow both loops, because it reads index 0 of each array.
        refreshSummary();
    }

    private void refreshSummary() {
        // The long values are cast to int, so a value above Integer.MAX_VALUE wraps: 3000000000
        // becomes -1294967296.
        this.volume = ((int)this.askLevels[0].getPrice());
        this.totalVolume = ((int)this.askLevels[0].getVolume());
        this.prevClose = ((int)this.bidLevels[0].getPrice());
        this.turnover = ((int)this.bidLevels[0].getVolume());
    }

    @Override
    public int getSellPrice5()
    {
        return (int)this.askLevels[4].getPrice();
    }

    @Override
    public int getSize()
    {
        // Fixed value. It equals the bytes the constructor reads when the protocol type is not 64:
        // 24 + 4 + 40 + 40 + 28.
        return 136;
    }

    @Override
    public int getBuyPrice2()
    {
        return (int)this.bidLevels[1].getPrice();
    }

    public long getBaseTime()
    {
        return this.baseTime;
    }

    @Override
    public int getBuyPrice3()
    {
        return (int)this.bidLevels[2].getPrice();
    }

    /**
     * Returns the internal array itself, so a caller's changes show up in this object's getters.
     */
    public PriceLevel[] getBidLevels()
    {
        return this.bidLevels;
    }

    @Override
    public int getBuyPrice4()
    {
        return (int)this.bidLevels[3].getPrice();
    }

    public PriceLevel[] getAskLevels()
    {
        return this.askLevels;
    }

    @Override
    public int getBuyPrice5()
    {
        return (int)this.bidLevels[4].getPrice();
    }

    public long getTradeCount4()
    {
        return this.tradeCount5;
    }

    @Override
    public int getSellPrice2()
    {
        return (int)this.askLevels[1].getPrice();
    }

    public long getVolumeTotal()
    {
        return this.volumeTotal;
    }

    @Override
    public int getSellPrice3()
    {
        return (int)this.askLevels[2].getPrice();
    }

    public long getTurnover()
    {
        return this.turnover3;
    }

    @Override
    public int getSellPrice4()
    {
        return (int)this.askLevels[3].getPrice();
    }
}
