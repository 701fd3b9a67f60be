/*
 * Decodes a supplementary quote record. It reads two 2-byte fields, then three volume-like fields
 * that take 8 bytes each when isx64 is set and 4 bytes otherwise, then a trade state and two ints.
 * Only time, current, outside and inside have getters. The static getLength picks the record size
 * from the protocol type in DtkConfig, and callers presumably use it to step between records.
 */
package com.wellebex.armo.quote;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 * 证券其他信息
 * 
 */
public class StockOtherData
{
    @SuppressWarnings("unused")
    private int time;

    @SuppressWarnings("unused")
    private short second;

    @SuppressWarnings("unused")
    private long current;

    @SuppressWarnings("unused")
    private long outside;

    @SuppressWarnings("unused")
    private long inside;

    @SuppressWarnings("unused")
    private byte tradeState;

    @SuppressWarnings("unused")
    private int data1;

    @SuppressWarnings("unused")
    private int data2;

    public StockOtherData()
    {
    }

    /**
     * 构造 证券其他信息.
     */
    public StockOtherData(byte[] abyBuffer, int nOffset, boolean isx64) throws Exception
    {
        // 24 bytes is the 32-bit record size; a buffer with fewer bytes after the offset throws.
        if (abyBuffer.length < nOffset + 24)
        {
            throw new Exception("Can't Construct StockOtherData Object");
        }

        int ofs = nOffset;

        // Read as a 2-byte short and widened into the int field.
        time = ByteArrayUtil.byteArrayToShort(abyBuffer, ofs);
        ofs += 2;

        second = ByteArrayUtil.byteArrayToShort(abyBuffer, ofs);
        ofs += 2;

        // In 64-bit mode an 8-byte long is read. Otherwise a 4-byte int is widened into the long,
        // and the same applies to the next two fields.
        if (isx64)
        {
            current = ByteArrayTool.byteArrayToLong(abyBuffer, ofs);
            ofs += 8;
        }
        else
        {
            current = ByteArrayUtil.byteArrayToInt(abyBuffer, ofs);
            ofs += 4;
        }

        if (isx64)
        {
            outside = ByteArrayTool.byteArrayToLong(abyBuffer, ofs);
            ofs += 8;
        }
        else
        {
            outside = ByteArrayUtil.byteArrayToInt(abyBuffer, ofs);
            ofs += 4;
        }

        if (isx64)
        {
            inside = ByteArrayTool.byteArrayToLong(abyBuffer, ofs);
            ofs += 8;
        }
        else
        {
            inside = ByteArrayUtil.byteArrayToInt(abyBuffer, ofs);
            ofs += 4;
        }

        tradeState = abyBuffer[ofs];

        data1 = ByteArrayUtil.byteArrayToInt(abyBuffer, ofs);
        ofs += 4;

        data2 = ByteArrayUtil.byteArrayToInt(abyBuffer, ofs);
    }

    /**
     * @return the time
     */
    public int getTime()
    {
        return time;
    }

    /**
     * @return the current
     */
    public long getCurrent()
    {
        return current;
    }

    /**
     * @return the outside
     */
    public long getOutside()
    {
        return outside;
    }

    /**
     * @return the inside
     */
    public long getInside()
    {
        return inside;
    }

    public static int getLength()
    {
        // Protocol type 64 gives 36 = 2 + 2 + 3×8 + 4 + 4 bytes; any other type gives 24 = 2 + 2 +
        // 3×4 + 4 + 4.
        return DtkConfig.getInstance().getProtocolType() == 64 ? 36 : 24;
    }
}
