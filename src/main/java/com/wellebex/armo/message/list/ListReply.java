/*
 * Parses a list reply packet: a 16-byte PacketHeader, a short record count, two skipped bytes,
 * then count ItemRecord entries of 44 bytes each starting at byte 20. Items are stored in packet
 * order in the list that getItems returns.
 */
package com.wellebex.armo.message.list;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.ArmoMessage;
import com.wellebex.armo.message.PacketHeader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ListReply extends  ArmoMessage{

	private byte[] data;
	
    private short count;
    ArrayList<ItemRecord> items;

    public ListReply(byte[] data) throws UnsupportedEncodingException {
        this(data, 0);
        // Only this constructor keeps the array for getRawData; the two-argument constructor
        // leaves data null.
        this.data = data;
    }

    public ListReply(byte[] data, int offset) throws UnsupportedEncodingException {
        super.header = new PacketHeader(data, offset);

        offset += 16;

        count = NumberCodec.readShort(data, offset);

        offset += 2 + 2;

        // Rejects counts that would read past the array; with 108 bytes, (108 - 20) / 44 = 2, so
        // at most 2 records are allowed.
        if (count < 0 || count > (data.length - offset) / 44) {
            throw new IllegalArgumentException("Invalid record count: " + count);
        }

        items = new ArrayList<ItemRecord>(count);

        // 每条记录固定 44 字节
        for (int i = 0; i < count; i++) {
            ItemRecord record = new ItemRecord(data, offset);
            offset += 44;
            addItem( record );
        }
    }
    private void addItem(ItemRecord item) {
        items.add( item );
    }

    public ArrayList<ItemRecord> getItems() {
        return this.items;
    }
	@Override
	public byte[] getRawData() {
		
		return data;
	}
}
