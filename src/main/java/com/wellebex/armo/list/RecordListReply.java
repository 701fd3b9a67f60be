/*
 * Parses a 16-byte PacketHeader, a 16-bit record count, a 16-bit flags value, then count Packet
 * records laid end to end. findRecord searches them in order for the first one whose header equals
 * a given SecurityCode, and getPrevClose returns the whole list.
 */
package com.wellebex.armo.list;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.ArmoMessage;
import com.wellebex.armo.message.PacketHeader;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.a.realtime.Packet;

import java.util.ArrayList;

public class RecordListReply extends ArmoMessage
{
    private short recordCount;
    private short flags;
    private ArrayList<Packet> records;

    public RecordListReply(byte[] raw)
            throws Exception
    {
        this(raw, 0);
    }

    public RecordListReply(byte[] raw, int offset)
            throws Exception
    {
        this.header = new PacketHeader(raw, offset);
        offset += 16;

        this.recordCount = NumberCodec.readShort(raw, offset);
        offset += 2;

        this.flags = NumberCodec.readShort(raw, offset);
        offset += 2;

        // A negative count from the short makes the ArrayList constructor throw
        // IllegalArgumentException.
        this.records = new ArrayList(this.recordCount);
        for (int i = 0; i < this.recordCount; i++) {
            Packet item = new Packet(raw, offset);
            // Records vary in length, so each start depends on the total size reported by the one
            // before.
            offset += item.getTotalSize();

            addRecord(item);
        }
    }

    private void addRecord(Packet record)
    {
        this.records.add(record);
    }

    /**
     * Returns null for a null code, an empty list or no match; if two records share a code, the
     * first one wins.
     */
    public Packet findRecord(SecurityCode code)
    {
        Packet result = null;
        if (code == null) {
            return null;
        }

        if ((this.records == null) || (this.records.size() <= 0)) {
            return null;
        }

        for (int i = 0; i < this.records.size(); i++) {
            Packet packet = this.records.get(i);

            // Compared with SecurityCode.equals, called on the searched code with the packet
            // header as its argument.
            if (code.equals(packet.getHeader())) {
                result = packet;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the internal list itself, so changes by a caller alter what findRecord searches.
     */
    public ArrayList<Packet> getPrevClose()
    {
        return this.records;
    }
}
