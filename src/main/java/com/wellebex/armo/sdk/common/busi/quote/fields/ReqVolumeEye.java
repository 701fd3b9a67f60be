package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;

/**
 * Request with an 8-byte code followed by period, begin, count and month, 16 bytes in all.
 */
public class ReqVolumeEye implements IQuoteRequest {

    /**
     * 请求的时间周期
     */
    private short period;

    /**
     * 开始位置
     */
    private short begin;

    /**
     * 月份
     */
    private short month;

    /**
     * 条数
     */
    private short count;

    /**
     * 代码信息
     */
    private CodeInfo codeInfo;

    /**
     * @param codeInfo the codeInfo to set
     */
    public void setCodeInfo(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
    }
    
    /**
     * @param period the period to set
     */
    public void setPeriod(short period) {
        this.period = period;
    }

    /**
     * @param begin the begin to set
     */
    public void setBegin(short begin) {
        this.begin = begin;
    }

    /**
     * @param month the month to set
     */
    public void setMonth(short month) {
        this.month = month;
    }

    /**
     * @param count the count to set
     */
    public void setCount(short count) {
        this.count = count;
    }

    @Override
    public int getLength() {
        int retVal = 0;
        retVal += 8; //codeInfo
        retVal += 2; //period
        retVal += 2; //begin
        retVal += 2; //month
        retVal += 2; //count
        return retVal;
    }

    @Override
    public byte[] toByteArray() {
        // codeInfo must be set before this is called, because it is used without a null check.
        byte[] b = new byte[getLength()];
        int offset = 0;
        System.arraycopy(codeInfo.toByteArray(), 0, b, offset, 8);
        offset += 8;

        b[offset++] = (byte) (period & 0xFF);
        b[offset++] = (byte) (period >> 8 & 0xFF);

        b[offset++] = (byte) (begin & 0xFF);
        b[offset++] = (byte) (begin >> 8 & 0xFF);

        // On the wire, count comes before month, unlike the declaration order. Each value is 16
        // bits, low byte first.
        b[offset++] = (byte) (count & 0xFF);
        b[offset++] = (byte) (count >> 8 & 0xFF);

        b[offset++] = (byte) (month & 0xFF);
        b[offset++] = (byte) (month >> 8 & 0xFF);
        return b;
    }

}
