/*
 * Requests trade records for a list of securities and reads the keyed reply. setRecords and
 * setRequestBody fill the EntryListPayload request body and copy its counts into encoder fields.
 * parse turns the reply into a KeyedRecordList that also serves as the packet. selectRecord then
 * picks the record for one security, and getRecordAt reads one field of that record by key, so
 * calls go parse, selectRecord, getRecordAt.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.message.body.EntryListPayload;
import com.wellebex.armo.sdk.common.message.body.KeyedRecordList;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * <p>Description: 成交记录报文</p>
 */
public class TradeRecordHistory extends BasePacket {
    private KeyedRecordList tradeTable; // 数据报文
    /**
     * Set only by selectRecord and kept across later parses; a failed selection leaves the earlier
     * record in place.
     */
    private KeyedRecordList.KeyedRecord currentRecord; // 当前需要显示的详细一条记录
    private EntryListPayload requestBody; //请求品种代码


	public TradeRecordHistory() {
		super(109, 0x040f, 0x040f);
		requestBody = new EntryListPayload();
        addFilter(requestBody);
	}

    public TradeRecordHistory(byte[] data) {
        super(data);
        this.setPacketId(0x040f);
        parse(data);
    }

    /**
     * 获取某项属性的值
     * @param key 该属性的Key值
     * @return 该属性值
     */
    public Object getRecordAt(byte key) {
        Object result = null;
        if (tradeTable != null && currentRecord != null) {
            // The key is mapped to a column index through the table, and a negative index yields
            // null.
            int index = tradeTable.indexOfKey(key);
            if (index >= 0) {
                result = currentRecord.getValue( index );
            }
        }
        return result;
    }

    /**
     * 设置请求包中的品种
     * @param list 品种列表
     */
    public void setRecords(ArrayList<SecurityCode> list) {
        if (requestBody != null && list != null) {
            requestBody.setEntries( list );
            // The entry count is narrowed to short for the encoder's item count.
            encoder.setItemCount( (short) requestBody.getEntryCount( ) );

        }
    }

    /**
     * 从拥有的交易记录中查找需要显示的详细信息记录
     * @param security 品种代码，需要根据这个找到待显示的详细信息记录。
     * @return 是否已找到详细记录，true为可查询到。
     */
    public boolean selectRecord(SecurityCode security) {
        boolean result = false;
        if (tradeTable != null && security != null) {
            Iterator<KeyedRecordList.KeyedRecord> iter = tradeTable.getEntries().iterator();
            while (iter.hasNext()) {
                KeyedRecordList.KeyedRecord record = iter.next();
                // The first record whose header matches wins; with no match the result is false.
                result = record.matchesHeader( security );
                if (result) {
                    currentRecord = record;
                    break;
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean parse(byte[] data) {
        boolean result = false;
        try {
            tradeTable = new KeyedRecordList(data);
            packet = tradeTable;
            refresh();
            result = true;
        } catch (Exception e) {
            // Failure only prints the stack trace and returns false; tradeTable keeps its earlier
            // value if the constructor throws.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int getRecordCount() {
        return tradeTable == null ? 0 : tradeTable.getEntryCount();
    }

    public void setRequestBody(byte[] requestBody) {
        if (this.requestBody != null && requestBody != null) {
            this.requestBody.setExtraBytes( requestBody );
        	// The extra-byte count, narrowed to short, becomes the encoder's function type.
        	encoder.setFunctionType( (short) this.requestBody.getExtraCount( ) );
        }
    }
}
