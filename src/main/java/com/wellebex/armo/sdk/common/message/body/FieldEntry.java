/*
 * Decodes one keyed row of field values followed by a sequence number. FieldRecord first sets the
 * shared field-width mode in QuoteFieldUtils. It then reads an 8-byte SecurityCode and one value
 * per tag in the supplied tag list, each advancing by the width QuoteFieldUtils reports for that
 * tag. FieldEntry reads the sequence right after the record. It reports the record length plus a
 * protocol-dependent trailer, which IndexedTable uses to locate the next row.
 */
package com.wellebex.armo.sdk.common.message.body;

import com.wellebex.armo.codec.ExtendedCodec;
import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.message.StockInfo2;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.busi.quote.utils.QuoteFieldUtils;

import java.util.ArrayList;

public class FieldEntry {
    private FieldRecord record;
    private long sequence;

    public FieldEntry(byte[] input, int offset, byte[] fields, int version) throws Exception {
        record = new FieldRecord(input, offset, fields, version);
        // The sequence sits immediately after the record, so the record must be parsed first to
        // learn where it starts.
        offset += record.getLength();
        // Under protocol type 64 the sequence is read through ExtendedCodec as unsigned; otherwise
        // it is read as a signed int.
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            sequence = ExtendedCodec.readUnsignedInt(input, offset);
        } else {
            sequence = NumberCodec.readInt(input, offset);
        }
    }

    public SecurityCode getKey() {
        return record == null ? null : record.getKey();
    }

    public Object getValue(int field) {
        return record == null ? null : record.getValue(field);
    }

    public void setValue(int field, Object value) {
        if (record != null) {
            record.setValue(field, value);
        }
    }

    /**
     * This total is the stride to the next entry, so it must match the bytes actually laid out.
     * For example, a 40-byte record gives 48 under protocol type 64 and 44 otherwise.
     */
    public int getLength() {
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            return record == null ? 8 : 8 + record.getLength();
        } else {
            return record == null ? 4 : 4 + record.getLength();
        }

    }

    /**
     * values holds one entry per tag, in tag order. Field indexes are therefore positions in the
     * tag list, not tag values.
     */
    public class FieldRecord {
        private SecurityCode key;
        private ArrayList<Object> values;
        private int length;

        public FieldRecord(byte[] bytes, int offset, byte[] fields, int version) throws Exception {
            length = 0;
            length = 0;
            key = new SecurityCode(bytes, offset);
            offset += 8;
            length += 8;

            // The width mode is shared state in QuoteFieldUtils and is set before any tag is
            // decoded. Mode 2 is used for the three code-type high bytes below or for version
            // 5021. Mode 1 is used for other codes and for every other protocol type.
            if (DtkConfig.getInstance().getProtocolType() == 64) {
                if (key != null) {
                    // Masking with 65280 (0xFF00) keeps only the high byte of the code type; for
                    // example, 0x1234 becomes 0x1200.
                    int codeType = (key.getCodeType() & 65280);
                    if ((codeType == 0x1100) || (codeType == 0x1200) || (codeType == 0x1300) ||
                            (version == 5021)) {
                        QuoteFieldUtils.initInt64OrInt32QuoteFileMap((byte) 2);
                    } else {
                        QuoteFieldUtils.initInt64OrInt32QuoteFileMap((byte) 1);
                    }
                }
            } else {
                QuoteFieldUtils.initInt64OrInt32QuoteFileMap((byte) 1);
            }

            values = new ArrayList(fields.length);
            for (int i = 0; i < fields.length; i++) {
                // the option block (117) of these records is the message package's StockInfo2, as
                // their readers (StockColumnBuilder, the option lists) take it
                Object value = fields[i] == 117 ? new StockInfo2(bytes, offset)
                        : QuoteFieldUtils.getTagValue(fields[i], bytes, offset);
                // The width comes from QuoteFieldUtils even for tag 117, so the StockInfo2 block
                // advances the offset by the width that table gives.
                int len = QuoteFieldUtils.getTagValueLength(fields[i], bytes, offset);
                offset += len;
                length += len;
                values.add(value);
            }
        }

        public SecurityCode getKey() {
            return key;
        }

        /**
         * An out-of-range field index returns null.
         */
        public Object getValue(int field) {
            return ((values != null) && (field >= 0) && (field < values.size())) ? values.get(field) : null;
        }

        public void setValue(int field, Object value) {
            if ((values != null) && (field >= 0) && (field < values.size())) {
                values.set(field, value);
            }
        }

        public int getLength() {
            return length;
        }
    }
}
