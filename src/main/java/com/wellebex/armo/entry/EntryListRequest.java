/*
 * Parses a 16-byte PacketHeader, a 16-bit entry count, a 16-bit kind, and then that many
 * OrderEntry records. The record width (24 or 28 bytes) depends on the protocol type and the high
 * byte of the header extension's code type. Each entry's amount is replaced by its difference from
 * the previous raw amount before the entry is added.
 */
package com.wellebex.armo.entry;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.ArmoMessage;
import com.wellebex.armo.message.PacketHeader;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.util.ArrayList;
import java.util.List;

public class EntryListRequest extends ArmoMessage
{
    private short kind;
    private List<OrderEntry> count;

    public EntryListRequest(byte[] data)
    {
        this(data, 0);
    }

    public EntryListRequest(byte[] data, int pos)
    {
        this.header = new PacketHeader(data, pos);
        pos += 16;

        // Read as a signed short; zero or a negative value leaves the list empty.
        short count = NumberCodec.readShort(data, pos);
        pos += 2;

        this.kind = NumberCodec.readShort(data, pos);
        pos += 2;

        this.count = new ArrayList();

        boolean isExtended = false;
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            if (this.header != null) {
                int type = this.header.getExtension().getCodeType() & 0xFF00;
                // Example: a code type of 0x1234 masks to 0x1200, which is 4608, so entries are
                // read in the extended form.
                isExtended = (type == 4352) || (type == 4608) || (type == 4864);
            }
        }

        long lastVolume = 0L;

        // Extended entries are 4 bytes wider because OrderEntry reads the amount as 8 bytes
        // instead of 4.
        int step = isExtended ? 28 : 24;
        for (int i = 0; i < count; i++) {
            OrderEntry order = new OrderEntry(data, pos, isExtended);
            // The raw amount is kept before it is overwritten, so the next difference uses raw
            // values rather than already-differenced ones.
            long current = order.getAmount();
            // The stored value is the current raw amount minus the previous one. Amounts 100, 150,
            // 180 become 100, 50, 30.
            order.setAmount(order.getAmount() - lastVolume);
            this.count.add(order);

            lastVolume = current;

            pos += step;
        }
    }

    public List<OrderEntry> getEntries()
    {
        return this.count;
    }
}
