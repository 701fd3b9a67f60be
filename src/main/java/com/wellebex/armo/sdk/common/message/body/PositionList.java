/*
 * Parses a list of price records. The base message reads the 16-byte header, followed by a 2-byte
 * count, two reserved bytes, then count PriceLevel entries with a fixed 20-byte stride.
 */
package com.wellebex.armo.sdk.common.message.body;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.ArmoMessage;

import java.util.ArrayList;

public class PositionList extends ArmoMessage {
    private short count;
    private ArrayList<PriceLevel> items;

    public PositionList(byte[] data) {
        this(data, 0);
    }

    public PositionList(byte[] data, int offset) {
        super(data, offset);
        int cursor = offset + 16;

        this.count = NumberCodec.readShort(data, cursor);
        cursor += 2;

        //reserve 2 bytes
        cursor += 2;

        items = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            PriceLevel level = new PriceLevel(data, cursor);
            // Each level reports 20 bytes, so the third entry starts at offset + 20 + 40 = offset
            // + 60.
            cursor += level.getSize();
            addItem(level);
        }
    }

    private void addItem(PriceLevel level) {
        if (items != null && level != null) {
            items.add(level);
        }
    }
}
