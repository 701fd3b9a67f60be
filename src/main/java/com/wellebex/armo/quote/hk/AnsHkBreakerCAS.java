/*
 * Parses a reply listing Hong Kong call-auction circuit-breaker entries. The reply is a 16-byte
 * DataHead, a short count and a short reserved value, followed by that many HkBreadkerCas records
 * packed back to back. Entries are kept in the order read and are fetched by index.
 */
package com.wellebex.armo.quote.hk;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.quote.DataHead;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;

/**
 *
 * 港股熔断集合竞价熔断框协议
 * 
 */
public class AnsHkBreakerCAS extends AnswerData {

    /**
     * 数量
     */
    private short size;

    /**
     * 保留字段
     */
    private short mReserved;

    private ArrayList<HkBreadkerCas> data;


    /**
     * 保留字段
     */
    public short getReserved() {
        return mReserved;
    }

    public short getSize() {
        return size;
    }

    public ArrayList<HkBreadkerCas> getData() {
        return data;
    }

    public AnsHkBreakerCAS(byte[] inputData) throws Exception {
        this(inputData, 0);
    }

    /**
     * Each record starts where the previous one ended: with a count of 2, the first record is read
     * at offset 20 and the second at 20 plus one record length of 46, that is at 66.
     */
    private AnsHkBreakerCAS(byte[] inputData, int offset) throws Exception {
        this.dataHead = new DataHead(inputData, offset);
        offset += 16;
        this.size = ByteArrayUtil.byteArrayToShort(inputData, offset);
        offset += 2;
        this.mReserved = ByteArrayUtil.byteArrayToShort(inputData, offset);
        offset += 2;
        data = new ArrayList<>(this.size);

        for (int i = 0; i < size; i++) {
            HkBreadkerCas temp = new HkBreadkerCas(inputData, offset);
            offset += temp.getLength();
            addStockCompDayData(temp);
        }
    }

    private void addStockCompDayData(HkBreadkerCas dayData) {
        if (this.data != null && dayData != null) {
            this.data.add(dayData);
        }
    }

    /**
     * Returns null instead of throwing when the index is outside the parsed list.
     */
    public HkBreadkerCas getHkBreakerElementData(int index) {
        if (data == null || index < 0 || index >= data.size()) {
            return null;
        }
        return data.get(index);
    }


}
