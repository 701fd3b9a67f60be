/*
 * Decodes a fixed 20-byte block: two 4-byte values read with ExtendedCodec.readInt into longs,
 * then a 12-byte TradeStats starting at offset + 8. All fields are set only in the constructor.
 */
package com.wellebex.armo.a.realtime;

import com.wellebex.armo.codec.ExtendedCodec;

public class MarketSnapshot
{
    private long seqNo;
    private long timeStamp;
    private TradeStats tradeStats;

    public MarketSnapshot(byte[] raw, int offset)
    {
        this.seqNo = ExtendedCodec.readInt(raw, offset);
        offset += 4;
        this.timeStamp = ExtendedCodec.readInt(raw, offset);
        offset += 4;

        this.tradeStats = new TradeStats(raw, offset);
        offset += this.tradeStats.getSize();
    }

    public long getSeqNo()
    {
        return this.seqNo;
    }

    public TradeStats getTradeStats()
    {
        return this.tradeStats;
    }

    public long getTimeStamp()
    {
        return this.timeStamp;
    }
}
