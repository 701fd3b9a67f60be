/*
 * Parses a time-sharing reply made of a 16-byte DataHead followed by a 4-byte int date. The
 * single-argument constructor also keeps the whole input array as the inherited stream.
 */
package com.wellebex.armo.quote;

import android.util.Log;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 *
 * 分时走势应答协议
 *
 */
public class AnsTimeData extends AnswerData{


    private int date;



    /**
     * 分时走势包大小
     */
    public static short LENTH = 20;

    /**
     * 用原始数据,构造AnsTimeData成员属性值
     *
     * @param inputData
     *            java.lang.byte[]
     */
    public AnsTimeData(byte[] inputData) throws Exception {
        this(inputData, 0);
        super.stream = inputData;
    }

    /**
     * 用原始数据,构造AnsTimeData成员属性值
     *
     * @param inputData
     *            java.lang.byte[]
     * @param offset
     *            inputData的偏移量
     */
    public AnsTimeData(byte[] inputData, int offset) throws Exception {
        this.dataHead = new DataHead(inputData, offset);
        // Offsets are relative to the given start, so the date is read at offset + 16, right after
        // the head.
        offset += 16;
        date = ByteArrayUtil.byteArrayToInt(inputData, offset);
        Log.e("tet","date--"+date);
        offset+= 4;

    }



    /**
     * Returns the static LENTH of 20, matching the 16-byte head plus the 4-byte date.
     */
    public int getLen() {
        return LENTH;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }
}
