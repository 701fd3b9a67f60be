/*
 * Decodes one 8-byte pair, reading price and then volume as 4-byte values through
 * ExtendedCodec.readUnsignedInt and storing both in longs.
 */
package com.wellebex.armo.a.realtime;

import com.wellebex.armo.codec.ExtendedCodec;

public class PriceLevel
{
    private long price;
    private long volume;

    public PriceLevel(byte[] data, int offset)
    {
        this.price = ExtendedCodec.readUnsignedInt(data, offset);
        offset += 4;

        this.volume = ExtendedCodec.readUnsignedInt(data, offset);
        offset += 4;
    }

    public long getPrice()
    {
        return this.price;
    }

    public long getVolume()
    {
        return this.volume;
    }
}
