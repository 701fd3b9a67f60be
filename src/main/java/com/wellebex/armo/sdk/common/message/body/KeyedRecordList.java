/*
 * Parses a list of keyed records that fill the rest of the buffer instead of following a stated
 * count. After the base message reads the header, byte 16 gives the number of field tags and the
 * tags start at byte 18. Records follow until the end of the array. Each record is an 8-byte
 * SecurityCode plus one value per tag, with the width of each value given by QuoteFieldUtils.
 * Callers find a tag's column with indexOfKey and read it from each entry by position.
 */
package com.wellebex.armo.sdk.common.message.body;

import com.wellebex.armo.message.ArmoMessage;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.message.StockInfo2;
import com.wellebex.armo.sdk.common.busi.quote.utils.QuoteFieldUtils;

import java.util.ArrayList;
import java.util.List;

public class KeyedRecordList extends ArmoMessage {
    private int keyLength;
    private byte[] keyBytes;
    private List<KeyedRecord> entries;

    public KeyedRecordList(byte[] bytes) throws Exception {
        super(bytes);
        this.entries = new ArrayList();
        // Byte 16 holds the tag count and byte 17 is not read; the tags begin at byte 18.
        this.keyLength = bytes[16];
        this.keyBytes = new byte[this.keyLength];
        System.arraycopy(bytes, 18, this.keyBytes, 0, this.keyLength);

        int offset = 18 + this.keyLength;
        // The record count is implied: records are read back to back until the offset reaches the
        // array end. For example, with 2 tags the first record starts at byte 20.
        for (; offset < bytes.length; ) {
            KeyedRecord entry = new KeyedRecord(bytes, offset, this.keyBytes);
            offset += entry.getLength();
            this.entries.add(entry);
        }
    }

    /**
     * Returns the first position of the tag in the tag list, or -1 when it is absent; it is the
     * index for KeyedRecord.getValue.
     */
    public int indexOfKey(byte key) {
        if (this.keyBytes != null) {
            for (int i = 0; i < this.keyBytes.length; i++) {
                if (this.keyBytes[i] == key) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    public List<KeyedRecord> getEntries() {
        return this.entries;
    }

    public int getEntryCount() {
        return this.entries == null ? 0 : this.entries.size();
    }

    /**
     * length totals the 8-byte code and the width of every tag value. The list adds it to step to
     * the next record.
     */
    public class KeyedRecord {
        private SecurityCode header;
        private ArrayList<Object> values;
        private int length;

        public KeyedRecord(byte[] input, int offset, byte[] keyTypes) throws Exception {
            this.length = 0;
            this.length = 0;
            this.header = new SecurityCode(input, offset);
            offset += 8;
            this.length += 8;

            this.values = new ArrayList(keyTypes.length);
            for (int i = 0; i < keyTypes.length; i++) {
                // the option block (117) is the message package's StockInfo2, as the readers of
                // these records (QuoteOptionObjectView) take it
                Object value = keyTypes[i] == 117 ? new StockInfo2(input, offset)
                        : QuoteFieldUtils.getTagValue(keyTypes[i], input, offset);
                int len = QuoteFieldUtils.getTagValueLength(keyTypes[i], input, offset);
                offset += len;
                this.length += len;
                this.values.add(value);
            }
        }

        public int getLength() {
            return this.length;
        }

        /**
         * Compares with SecurityCode.equals, and returns false when either code is null.
         */
        public boolean matchesHeader(SecurityCode header) {
            if ((this.header != null) && (header != null)) {
                return this.header.equals(header);
            }
            return false;
        }

        /**
         * index is a position in the tag list, as returned by indexOfKey; an out-of-range index
         * returns null.
         */
        public Object getValue(int index) {
            if ((this.values != null) && (index >= 0) && (index < this.values.size())) {
                return this.values.get(index);
            }
            return null;
        }
    }
}
