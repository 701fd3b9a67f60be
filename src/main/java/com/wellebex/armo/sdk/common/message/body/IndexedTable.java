/*
 * Parses a table reply in this order: a 16-byte header, a 2-byte row count, two reserved bytes, a
 * 2-byte tag-list length, the tag bytes, then count rows. Each row is decoded as a FieldEntry
 * against that tag list. Callers map a tag to a column with indexOfKey, then read that column
 * through getRow(i).getValue.
 */
package com.wellebex.armo.sdk.common.message.body;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.ArmoMessage;
import com.wellebex.armo.message.PacketHeader;

import java.util.ArrayList;

public class IndexedTable extends ArmoMessage {
    private short count;
    private short keyLength = 0;
    private byte[] keys;
    private ArrayList<FieldEntry> rows;

    public IndexedTable(byte[] data, int version) throws Exception {
        this(data, 0, version);
    }

    public IndexedTable(byte[] data, int offset, int version) throws Exception {
        header = new PacketHeader(data, offset);
        int cursor = offset + 16;

        count = NumberCodec.readShort(data, cursor);
        cursor += 2;

        //reserve 2 bytes
        cursor += 2;

        // keyLength is the number of tag bytes, one per column. For example, 3 tags put the first
        // row at offset + 22 + 3 = offset + 25.
        keyLength = NumberCodec.readShort(data, cursor);
        cursor += 2;

        keys = new byte[keyLength];
        System.arraycopy(data, cursor, keys, 0, keyLength);
        cursor += keyLength;

        rows = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            FieldEntry table = new FieldEntry(data, cursor, keys, version);
            // Rows vary in width, so each entry's own length gives the next row's start.
            cursor += table.getLength();
            rows.add(table);
        }
    }

    /**
     * Returns the first position of the tag, or -1 when it is absent. That position is the index
     * to pass to FieldEntry.getValue.
     */
    public int indexOfKey(byte key) {
        if (keys != null) {
            for (int i = 0; i < keys.length; i++) {
                if (keys[i] == key) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    public FieldEntry getRow(int row) {
        if ((rows != null) && (row >= 0) && (row < rows.size())) {
            return rows.get(row);
        }
        return null;
    }

    public short getCount() {
        return count;
    }
}
