/*
 * Decodes one order record: a 2-byte type, two single bytes, a 4-byte open price, an amount of 4
 * or 8 bytes depending on the flag, then three 4-byte values, for 24 bytes or 28 with the flag. If
 * the open price exceeds limitUp, the side byte is overwritten with 1. setAmount lets the list
 * parsers replace the amount after construction.
 */
package com.wellebex.armo.entry;

import com.wellebex.armo.codec.ExtendedCodec;
import com.wellebex.armo.codec.NumberCodec;

public class OrderEntry
{
    private short type;
    private byte side;
    private byte marketCode;
    private long openPrice;
    private long amount;
    private long preClose;
    private long limitUp;
    private long limitDown;

    public OrderEntry(byte[] data, int pos, boolean isForExtendedCode)
    {
        this.type = NumberCodec.readShort(data, pos);
        pos += 2;

        // Post-increment reads the byte and then advances pos by one.
        this.side = data[(pos++)];
        this.marketCode = data[(pos++)];

        this.openPrice = NumberCodec.readUnsignedInt(data, pos);
        pos += 4;

        // extended codes store the amount in 8 bytes
        if (isForExtendedCode) {
            this.amount = ExtendedCodec.readLong(data, pos);
            pos += 8;
        } else {
            this.amount = NumberCodec.readUnsignedInt(data, pos);
            pos += 4;
        }

        this.preClose = NumberCodec.readUnsignedInt(data, pos);
        pos += 4;

        this.limitUp = NumberCodec.readUnsignedInt(data, pos);
        pos += 4;

        // Example: an open price of 1200 and a limitUp of 1100 set side to 1, whatever byte was
        // read.
        if (this.openPrice > this.limitUp) {
            this.side = 1;
        }

        this.limitDown = NumberCodec.readUnsignedInt(data, pos);
        pos += 4;
    }

    public short getType()
    {
        return this.type;
    }

    /**
     * The list parsers store a difference here, which can be negative.
     */
    public void setAmount(long amount)
    {
        this.amount = amount;
    }

    public long getOpenPrice()
    {
        return this.openPrice;
    }

    public long getAmount()
    {
        return this.amount;
    }

    public long getPreClose()
    {
        return this.preClose;
    }

    public long getLimitUp()
    {
        return this.limitUp;
    }
}
