/*
 * Serializes a current-day tick request into a fixed 16-byte block: the 8-byte code, then the
 * start minute, offset, count and a reserved short, each written low byte first. The setters only
 * store values, and toByteArray reads them at call time.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;

/**
 * 当日分时请求
 */
public class ReqCurrDayTick implements IQuoteRequest {

    private CodeInfo codeInfo;

    /** 初始分钟 */
    private short mMin;

    /** 从mMin开始计算的偏移 */
    private short mOffset;

    /** 分钟数 */
    private short mCount;
    
    /** 填充字段 */
    private short mReserved;
    
    /**
     * @param codeInfo the codeInfo to set
     */
    public void setCodeInfo(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
    }

    /**
     * @param min the mMin to set
     */
    public void setMin(short min) {
        this.mMin = min;
    }

    /**
     * @param offset the mOffset to set
     */
    public void setOffset(short offset) {
        this.mOffset = offset;
    }

    /**
     * @param count the mCount to set
     */
    public void setCount(short count) {
        this.mCount = count;
    }

    @Override
    public byte[] toByteArray() {
        byte b[] = new byte[16];
        int pos = 0;

        // With no code set, the first 8 bytes remain zero, but the block is still 16 bytes long.
        if (codeInfo != null) {
            System.arraycopy(codeInfo.toByteArray(), 0, b, pos, 8);
        }
        pos += 8;

        // Little-endian order: a minute of 570 (0x023A) is written as 0x3A, then 0x02.
        b[pos++] = (byte) (mMin & 0xFF);
        b[pos++] = (byte) (mMin >> 8 & 0xFF);

        b[pos++] = (byte) (mOffset & 0xFF);
        b[pos++] = (byte) (mOffset >> 8 & 0xFF);

        b[pos++] = (byte) (mCount & 0xFF);
        b[pos++] = (byte) (mCount >> 8 & 0xFF);
        
        // mReserved has no setter and is never assigned, so these two bytes are always zero.
        b[pos++] = (byte) (mReserved & 0xFF);
        b[pos++] = (byte) (mReserved >> 8 & 0xFF);
        
        return b;
    }

    @Override
    public int getLength() {
        return 16;
    }
}
