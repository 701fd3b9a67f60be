/*
 * Decodes a 12-byte block: a 4-byte float, then two 4-byte integers widened to long. getSize
 * returns that fixed 12 so callers such as MarketSnapshot can step past it.
 */
package com.wellebex.armo.a.realtime;

import com.wellebex.armo.codec.ExtendedCodec;

public class TradeStats
{
    private float ratio;
    private long count;
    private long total;

    public TradeStats(byte[] raw, int offset)
    {
        this.ratio = ExtendedCodec.readFloat(raw, offset);
        offset += 4;

        this.count = ExtendedCodec.readInt(raw, offset);
        offset += 4;

        this.total = ExtendedCodec.readInt(raw, offset);
        offset += 4;
    }

    public int getSize()
    {
        return 12;
    }

    public long getTotal()
    {
        return this.total;
    }

    public long getCount()
    {
        return this.count;
    }
}
