/*
 * Parses a 16-byte PacketHeader, a count read as 16 bits with 4 bytes skipped, and then that many
 * OrderEntry records in the 24- or 28-byte form. Like EntryListRequest, it stores each amount as
 * its difference from the previous raw amount. It also accepts the wider form when the masked code
 * type is 0 and the remaining bytes fit exactly count wide records. getRawData returns the
 * inherited rawData field.
 */
package com.wellebex.armo.entry;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.ArmoMessage;
import com.wellebex.armo.message.PacketHeader;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.util.ArrayList;
import java.util.List;

public class EntryListResponse extends ArmoMessage
{
    private int count;
    private List<OrderEntry> entries;

    public EntryListResponse(byte[] data)
    {
        this(data, 0);
    }

    public EntryListResponse(byte[] data, int pos)
    {
        this.header = new PacketHeader(data, pos);
        pos += 16;

        this.count = NumberCodec.readShort(data, pos);
        // Only 16 bits are read but 4 bytes are skipped, so entries start at pos + 20.
        pos += 4;

        boolean isExtended = false;
        if ((DtkConfig.getInstance().getProtocolType() == 64) && (this.header != null)) {
            int type = this.header.getExtension().getCodeType() & 0xFF00;
            // Example for the zero case: count 3 with 84 bytes left gives 84 / 28 = 3, so entries
            // are read as extended; integer division also gives 3 for 90 bytes.
            if ((type == 4352) || (type == 4608) || (type == 4864) || ((type == 0) && ((data.length - pos) / 28 == this.count)))
            {
                isExtended = true;
            }
        }

        // A negative count read from the short makes the ArrayList constructor throw
        // IllegalArgumentException.
        this.entries = new ArrayList(this.count);
        long lastVolume = 0L;

        int step = isExtended ? 28 : 24;
        for (int i = 0; i < this.count; i++) {
            OrderEntry order = new OrderEntry(data, pos, isExtended);
            pos += step;

            // Read after pos has moved on; only the amount from this entry is needed here.
            long current = order.getAmount();

            // store the change against the previous entry
            order.setAmount(order.getAmount() - lastVolume);

            this.entries.add(order);

            lastVolume = current;
        }
    }

    public List<OrderEntry> getEntries()
    {
        return this.entries;
    }

    @Override
    public byte[] getRawData()
    {
        return this.rawData;
    }
}
