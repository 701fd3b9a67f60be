/*
 * Parses a timestamped list of order entries. After the 16-byte header come a 4-byte timestamp and
 * a 4-byte count, then fixed-width OrderEntry items. Under protocol type 64, items are 28 bytes
 * for three code-type high bytes. They are also 28 bytes when the high byte is 0 and the remaining
 * bytes divide into exactly count 28-byte items. Otherwise items are 24 bytes. The count is capped
 * by how many whole items fit in the buffer.
 */
package com.wellebex.armo.sdk.common.message.body;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.ArmoMessage;
import com.wellebex.armo.entry.OrderEntry;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.util.ArrayList;
import java.util.List;

public class TimedRecordList extends ArmoMessage {
    private long timestamp;
    private int count;
    private List<OrderEntry> records;

    public TimedRecordList(byte[] bytes) {
        this(bytes, 0);
    }

    public TimedRecordList(byte[] bytes, int offset) {
        super(bytes, offset);

        // A null buffer or an offset at or past the end leaves records null and the timestamp and
        // count at zero.
        if ((bytes == null) || (offset >= bytes.length)) {
            return;
        }
        offset += 16;
        this.timestamp = NumberCodec.readUnsignedInt(bytes, offset);
        offset += 4;
        this.count = NumberCodec.readInt(bytes, offset);
        offset += 4;

        boolean extended = false;
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            if (this.header != null) {
                int type = this.header.getExtension().getCodeType() & 65280;
                if ((type == 4352) || (type == 4608) || (type == 4864) ||
                        (((type == 0) && ((bytes.length - offset) / 28 == this.count)))) {
                    extended = true;
                }
            }
        }

        int itemLength = 24;
        if (extended) {
            itemLength = 28;
        }

        // Count 10 with 100 bytes left at 24 each gives 4 items, so a short buffer yields a
        // shorter list and reads stay inside the array.
        int available = Math.max(0, bytes.length - offset) / itemLength;
        this.records = new ArrayList(Math.max(0, Math.min(this.count, available)));
        for (int i = 0; i < Math.min(this.count, available); i++) {
            this.records.add(new OrderEntry(bytes, offset, extended));
            offset += itemLength;
        }
    }

    public List<OrderEntry> getRecords() {
        return this.records;
    }
}
