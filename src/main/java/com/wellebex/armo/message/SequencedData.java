/*
 * Reads a message whose 16-byte header is followed by a four-byte sequence number, 20 bytes in
 * all, as headerSize records.
 */
package com.wellebex.armo.message;

import com.wellebex.armo.codec.ExtendedCodec;

public class SequencedData extends ArmoMessage {
    public static short headerSize = 20;
    private long sequence;

    public SequencedData(final byte[] fullData) {
        this(fullData, 0);
        this.rawData = fullData;
    }

    public SequencedData(final byte[] fullData, final int offset) {
        // No length check is made here, and only the single-argument constructor stores rawData.
        this.header = new PacketHeader(fullData, offset);
        int newOffset = offset + 16;
        this.sequence = ExtendedCodec.readInt(fullData, newOffset);
        newOffset = newOffset + 4;
    }

    public long getSequence() {
        return this.sequence;
    }
}
