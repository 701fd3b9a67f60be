/*
 * Decodes one quote record with a fixed layout. It starts with eight values read with
 * readUnsignedInt into longs: pre-close, open, high, low, last, total volume, total amount, open
 * interest. Four pairs follow, each a single byte then a 4-byte int. Values are stored as read,
 * with no scaling. The length field is not taken from the data: the owner sets it with setLength,
 * and DepthBody adds it to reach the next record.
 */
package com.wellebex.armo.sdk.common.message.body;

import com.wellebex.armo.codec.ExtendedCodec;
import com.wellebex.armo.codec.NumberCodec;

public class QuoteSnapshot {
    private long preClose;
    private long open;
    private long high;
    private long low;
    private long last;
    private long totalVolume;
    private long totalAmount;
    private long openInterest;
    private byte reservedByte1;
    private int reservedInt1;
    private byte direction;
    private int tradeCount;
    private byte reservedByte2;
    private int flags;
    private byte reservedByte3;
    private int reservedInt2;
    private int length;

    public QuoteSnapshot(byte[] data, int offset) {
        // The fixed part spans 8×4 + 4×(1+4) = 52 bytes. Any bytes beyond that within the declared
        // length are skipped by the caller's stride.
        this.preClose = ExtendedCodec.readUnsignedInt(data, offset);
        offset += 4;
        this.open = ExtendedCodec.readUnsignedInt(data, offset);
        offset += 4;
        this.high = ExtendedCodec.readUnsignedInt(data, offset);
        offset += 4;
        this.low = ExtendedCodec.readUnsignedInt(data, offset);
        offset += 4;
        this.last = ExtendedCodec.readUnsignedInt(data, offset);
        offset += 4;
        this.totalVolume = ExtendedCodec.readUnsignedInt(data, offset);
        offset += 4;
        this.totalAmount = ExtendedCodec.readUnsignedInt(data, offset);
        offset += 4;
        this.openInterest = ExtendedCodec.readUnsignedInt(data, offset);
        offset += 4;
        this.reservedByte1 = data[offset];
        offset++;
        // Each single byte comes before an int, so the ints sit at odd positions from the record
        // start; the first is at 33.
        this.reservedInt1 = NumberCodec.readInt(data, offset);
        offset += 4;
        this.direction = data[offset];
        offset++;
        this.tradeCount = NumberCodec.readInt(data, offset);
        offset += 4;
        this.reservedByte2 = data[offset];
        offset++;
        this.flags = NumberCodec.readInt(data, offset);
        offset += 4;
        this.reservedByte3 = data[offset];
        offset++;
        this.reservedInt2 = NumberCodec.readInt(data, offset);
        offset += 4;
    }

    public int getLength() {
        return this.length;
    }

    /**
     * getLength returns 0 until this is called, so call it before using getLength to advance.
     */
    public void setLength(int length) {
        this.length = length;
    }

    public long getPreClose() {
        return this.preClose;
    }

    public long getOpen() {
        return this.open;
    }

    public long getHigh() {
        return this.high;
    }

    public long getLow() {
        return this.low;
    }

    public long getLast() {
        return this.last;
    }

    public byte getDirection() {
        return this.direction;
    }

    public int getTradeCount() {
        return this.tradeCount;
    }

    public int getFlags() {
        return this.flags;
    }
}
