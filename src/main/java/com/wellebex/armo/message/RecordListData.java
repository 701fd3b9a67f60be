/*
 * Parses a list reply. After the 16-byte header come a two-byte record count, a format byte and a
 * record-size byte; for format 0 the records follow from byte 20. Each record is read as an 8-byte
 * SecurityCode plus four four-byte prices, and any other format leaves the list null.
 */
package com.wellebex.armo.message;

import com.wellebex.armo.codec.NumberCodec;
import java.util.ArrayList;

/**
 * 类功能描述：列表形式的回报数据
 */
public class RecordListData extends ArmoMessage {
    private short recordCount;
    private byte format;
    private byte recordSize;
    private ArrayList<RecordItem> records = null;

    public RecordListData(final byte[] fullData) {
        super(fullData);
        int offset = 16;
        // At least 20 bytes are needed to read the count, format and size at offsets 16 to 19.
        if ((fullData == null) || (fullData.length < (offset + 4))) {
            return;
        }
        recordCount = NumberCodec.readShort(fullData, offset);
        offset += 2;
        format = fullData[offset];
        if (format == 0) {
            offset++;
            recordSize = fullData[offset];
            records = new ArrayList<RecordItem>();
            offset++;
            // Records sit recordSize + 8 bytes apart, but each RecordItem always reads 24 bytes
            // from its start. recordSize is a signed byte, so a value above 127 makes step
            // negative, and the offset < 0 check then ends the loop.
            final int step = recordSize + 8;
            for (int i = 0; i < recordCount; i++) {
                // Stops once fewer than 24 bytes remain from offset, so the list can hold fewer
                // than recordCount items. A negative recordCount yields an empty list.
                if ((offset < 0) || (offset > (fullData.length - (SecurityCode.LENGTH + 16)))) {
                    break;
                }
                final RecordListData.RecordItem newItem = new RecordListData.RecordItem(
                        fullData, offset);
                records.add(newItem);
                offset += step;
            }
        }
    }

    /**
     * 查找返回列表中的一条记录
     */
    public RecordItem findRecord(final SecurityCode code) {
        if (records != null) {
            for (int i = 0; i < records.size(); i++) {
                final RecordListData.RecordItem item = records.get(i);
                // The SecurityCode overload is chosen here, so a match needs equal code text and
                // codeType; the first match wins.
                if (item.code.equals(code)) {
                    return item;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    public ArrayList<RecordListData.RecordItem> getRecords() {
        return records;
    }

    public static class RecordItem {
        public SecurityCode code;
        public int openPrice;
        public int highPrice;
        public int lowPrice;
        public int closePrice;

        public RecordItem(final byte[] fullData, int offset) {
            this.code = new SecurityCode(fullData, offset);
            offset += 8;
            this.openPrice = NumberCodec.readInt(fullData, offset);
            offset += 4;
            this.highPrice = NumberCodec.readInt(fullData, offset);
            offset += 4;
            this.lowPrice = NumberCodec.readInt(fullData, offset);
            offset += 4;
            this.closePrice = NumberCodec.readInt(fullData, offset);
        }

        public int getOpenPrice() {
            return openPrice;
        }

        public int getLowPrice() {
            return lowPrice;
        }

        public int getClosePrice() {
            return closePrice;
        }
    }
}
