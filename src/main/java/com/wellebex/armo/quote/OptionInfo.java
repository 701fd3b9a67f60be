/*
 * Decodes an option contract record and writes it back in the same layout. A 2-byte record length
 * comes first. Only when that length is positive do the fields follow: four 4-byte dates, two
 * 2-byte chars, a length-prefixed underlying name and code, a 4-byte exercise price, a
 * length-prefixed status, and three 4-byte ints. The record length read from the stream sizes the
 * output buffer and is what getLength reports; it is never recomputed from the field contents.
 */
package com.wellebex.armo.quote;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 * 期权信息
 * 
 */
public class OptionInfo implements IQuoteRequest
{
    /**
     * The record length from the first two bytes. It stays 0 when the buffer is null or too short.
     */
    public short length = 0;

    private int exerciseDate; //行权日期
    private int expireDate;  //到期日
    private int startDate;   //起始日期
    private int endDate;     //截至日期

    private char optionType;    //认购认沽
    private char callPut;    //看涨看跌
    private String securityName;   //标的股名称
    private String securityCode;   //标的股代码
    private int exercisePrice;  //行权价  

    private String statusFlag; //合约状态
    private int optionUnit;  //合约单位
    private int preColsePrice;  //昨日收盘价
    private int hand;  //合约交易手

    public OptionInfo(byte[] buff, int offset)
    {
        // A null or short buffer returns early, leaving every field at its default and the length
        // at 0.
        if (buff == null || buff.length < offset + 39)
        {
            return;
        }

        length = ByteArrayUtil.byteArrayToShort(buff, offset);
        offset += 2;

        // A zero or negative length skips the body, so all fields stay at their defaults.
        if (length > 0)
        {
            exerciseDate = ByteArrayUtil.byteArrayToInt(buff, offset);
            offset += 4;

            expireDate = ByteArrayUtil.byteArrayToInt(buff, offset);
            offset += 4;

            startDate = ByteArrayUtil.byteArrayToInt(buff, offset);
            offset += 4;

            endDate = ByteArrayUtil.byteArrayToInt(buff, offset);
            offset += 4;

            optionType = ByteArrayTool.byteArrayToCharForMacs(buff, offset);
            offset += 2;

            callPut = ByteArrayTool.byteArrayToCharForMacs(buff, offset);
            offset += 2;

            //securityName
            int len = buff[offset++];
            // Each text field has a one-byte length prefix. A zero prefix leaves the string null
            // but still consumes the prefix byte.
            if (len > 0)
            {
                securityName = ByteArrayUtil.bytesToString(buff, offset, len);
            }
            offset += len;

            //securityCode
            len = buff[offset++];
            if (len > 0)
            {
                securityCode = ByteArrayUtil.bytesToString(buff, offset, len);
            }
            offset += len;

            exercisePrice = ByteArrayUtil.byteArrayToInt(buff, offset);
            offset += 4;

            // statusFlag
            len = buff[offset++];
            if (len > 0)
            {
                statusFlag = ByteArrayUtil.bytesToString(buff, offset, len);
            }
            offset += len;

            optionUnit = ByteArrayUtil.byteArrayToInt(buff, offset);
            offset += 4;

            preColsePrice = ByteArrayUtil.byteArrayToInt(buff, offset);
            offset += 4;

            hand = ByteArrayUtil.byteArrayToInt(buff, offset);
            offset += 4;
        }

    }

    /**
     * 获取对象的byte数组
     * @return byte[] byte数组
     */
    @Override
    public byte[] toByteArray()
    {
        // The buffer is exactly the stored length. The writes below assume it covers every field,
        // so a default object with length 0 has no room.
        byte[] buff = new byte[length];
        int offset = 0;
        // Null strings are written as empty, which gives a zero-length prefix.
        byte[] nameBytes = securityName == null ? new byte[0] : securityName.getBytes();
        byte[] codeBytes = securityCode == null ? new byte[0] : securityCode.getBytes();
        byte[] flagBytes = statusFlag == null ? new byte[0] : statusFlag.getBytes();

        // The original length is written back unchanged.
        System.arraycopy(ByteArrayUtil.shortToByteArray(length), 0, buff, offset, 2);
        offset += 2;

        System.arraycopy(ByteArrayUtil.intToByteArray(exerciseDate), 0, buff, offset, 4);
        offset += 4;

        System.arraycopy(ByteArrayUtil.intToByteArray(expireDate), 0, buff, offset, 4);
        offset += 4;

        System.arraycopy(ByteArrayUtil.intToByteArray(startDate), 0, buff, offset, 4);
        offset += 4;

        System.arraycopy(ByteArrayUtil.intToByteArray(endDate), 0, buff, offset, 4);
        offset += 4;

        // Each char is written as a 2-byte short.
        System.arraycopy(ByteArrayUtil.shortToByteArray(optionType), 0, buff, offset, 2);
        offset += 2;

        System.arraycopy(ByteArrayUtil.shortToByteArray(callPut), 0, buff, offset, 2);
        offset += 2;

        // Only the first byte of the int's array is copied and used as the one-byte name prefix.
        System.arraycopy(ByteArrayUtil.intToByteArray(nameBytes.length), 0, buff, offset, 1);
        offset += 1;
        System.arraycopy(nameBytes, 0, buff, offset, nameBytes.length);
        // An absolute position: 23 = 2 length + 16 dates + 2 + 2 chars + 1 prefix, so a 4-byte
        // name puts the code prefix at offset 27.
        offset = nameBytes.length + 23;

        System.arraycopy(ByteArrayUtil.intToByteArray(codeBytes.length), 0, buff, offset, 1);
        offset += 1;
        System.arraycopy(codeBytes, 0, buff, offset, codeBytes.length);
        offset += codeBytes.length;

        System.arraycopy(ByteArrayUtil.intToByteArray(exercisePrice), 0, buff, offset, 4);
        offset += 4;

        System.arraycopy(ByteArrayUtil.intToByteArray(flagBytes.length), 0, buff, offset, 1);
        offset += 1;
        System.arraycopy(flagBytes, 0, buff, offset, flagBytes.length);
        offset += flagBytes.length;

        System.arraycopy(ByteArrayUtil.intToByteArray(optionUnit), 0, buff, offset, 4);
        offset += 4;

        System.arraycopy(ByteArrayUtil.intToByteArray(preColsePrice), 0, buff, offset, 4);
        offset += 4;

        System.arraycopy(ByteArrayUtil.intToByteArray(hand), 0, buff, offset, 4);
        offset += 4;

        return buff;
    }

    /**
     * 获取对象byte数组对象长度
     * @return int 长度
     */
    @Override
    public int getLength()
    {
        // Returns the length read from the stream, not a size computed from the fields.
        return this.length;
    }

    /**
     * 行权日期
     */
    public int getOptionExerciseDate()
    {
        return this.exerciseDate;
    }

    public int getOptionExpireDate()
    {
        return this.expireDate;
    }

    public char getCallPut()
    {
        return this.callPut;
    }

    public String getUnderlyingSecurityName()
    {
        return this.securityName;
    }

    public String getUnderlyingSecurityCode()
    {
        return this.securityCode;
    }

    public int getExercisePrice()
    {
        return this.exercisePrice;
    }

    public int getOptionUnit()
    {
        return this.optionUnit;
    }
}
