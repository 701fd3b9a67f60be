/*
 * Parses a depth reply from a byte buffer: a 16-byte packet header, a 2-byte record count and a
 * 2-byte per-record length, then that many QuoteSnapshot records. The shared length field sets
 * each record's stride. The cursor therefore advances by what the header declares, not by the
 * bytes QuoteSnapshot actually reads.
 */
package com.wellebex.armo.sdk.common.message.body;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.ArmoMessage;
import com.wellebex.armo.message.PacketHeader;

import java.util.ArrayList;

public class DepthBody extends ArmoMessage {
    private short count;
    private ArrayList<QuoteSnapshot> depths;
    private byte type = 3;

    public DepthBody(byte[] data) {
        this(data, 0);
    }

    public DepthBody(byte[] data, int offset) {
        this.header = new PacketHeader(data, offset);
        // The body starts right after the 16-byte header read on the line above.
        int cursor = offset + 16;

        this.count = NumberCodec.readShort(data, cursor);
        cursor += 2;
        short length = NumberCodec.readShort(data, cursor);
        cursor += 2;

        this.depths = new ArrayList(this.count);
        for (int i = 0; i < this.count; i++) {
            QuoteSnapshot depth = new QuoteSnapshot(data, cursor);
            // Every record gets the same declared length. For example, count 3 and length 60 put
            // the records at cursor, cursor+60 and cursor+120.
            depth.setLength(length);
            cursor += depth.getLength();
            addDepth(depth);
        }
    }

    private void addDepth(QuoteSnapshot depth) {
        if ((this.depths != null) && (depth != null))
            this.depths.add(depth);
    }

    public int getCount() {
        return this.count;
    }

    /**
     * A negative or out-of-range index returns null instead of throwing.
     */
    public QuoteSnapshot getDepth(int index) {
        if ((this.depths != null) && (index >= 0) && (index < this.depths.size())) {
            return this.depths.get(index);
        }
        return null;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public byte getType() {
        return this.type;
    }
}
