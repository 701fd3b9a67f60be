/*
 * Builds a request buffer with a 16-byte header followed by each SecurityCode in items. kind,
 * count and flagD are written low byte first at bytes 0–5, flagE at byte 6, sequence at bytes 8–11
 * through NumberCodec.intToBytes, and flagG low byte first at bytes 12–13. Bytes 7, 14 and 15 stay
 * zero.
 */
package com.wellebex.armo.list;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.Packable;
import com.wellebex.armo.message.SecurityCode;

import java.util.ArrayList;

public class OrderBatch
        implements Packable
{
    private short kind;
    private short count;
    private short flagD;
    private byte flagE;
    private int sequence;
    private short flagG;
    ArrayList<SecurityCode> items = null;

    @Override
    public int getLength() {
        int length;
        // If items is null the length is 24, with bytes 16–23 left zero; an empty list gives 16,
        // and two 8-byte codes give 16 + 8 + 8 = 32.
        if (this.items != null) {
            length = 16;
            for (int i = 0; i < this.items.size(); i++) {
                length += this.items.get(i).getLength();
            }
        } else {
            length = 24;
        }
        return length;
    }

    @Override
    public byte[] toByteArray()
    {
        // Sized from getLength at call time, so the buffer matches the items present now.
        byte[] data = new byte[getLength()];

        data[0] = (byte)(this.kind & 0xFF);
        data[1] = (byte)(this.kind >> 8 & 0xFF);
        data[2] = (byte)(this.count & 0xFF);
        data[3] = (byte)(this.count >> 8 & 0xFF);
        data[4] = (byte)(this.flagD & 0xFF);
        data[5] = (byte)(this.flagD >> 8 & 0xFF);
        data[6] = this.flagE;

        System.arraycopy(NumberCodec.intToBytes(this.sequence), 0, data, 8, 4);
        data[12] = (byte)(this.flagG & 0xFF);
        data[13] = (byte)(this.flagG >> 8 & 0xFF);

        if (this.items != null) {
            // Codes are placed back to back from byte 16, in list order.
            int destPos = 16;
            for (int i = 0; i < this.items.size(); i++) {
                SecurityCode entry = this.items.get(i);
                System.arraycopy(entry.toByteArray(), 0, data, destPos, entry.getLength());
                destPos += entry.getLength();
            }
        }

        return data;
    }
}
