/*
 * Builds a batch request packet with head type 0x8FFE: a 16-byte head, a 2-byte little-endian
 * count, a table of 2-byte lengths (one per AskData), then each AskData's bytes in insertion
 * order. The length, count and length table are all updated inside addAskData. Each AskData must
 * therefore be complete before it is added. At least one AskData is required before toByteArray.
 */
package com.wellebex.armo.quote;

import java.util.ArrayList;

/** 
 *  CompAskData.java
 */
public class CompAskData
{

    // 数据包头
    private DataHead dataHead;

    // AskData个数
    private short size;

    // AskData集合
    private ArrayList<AskData> askData;

    // AskData长度有序表
    private ArrayList<Short> askLength;

    // CompAskData长度
    private int length;

    /**
     * 构造 批量请求数据包.
     *
     */
    public CompAskData()
    {
        dataHead = new DataHead();
        dataHead.setType(0x8FFE);

        askData = new ArrayList<AskData>();

        size = 0;

        askLength = new ArrayList<Short>();

        length = 20;
    }

    /** 增加请求数据包.
     * @param data 请求数据包
     */
    public void addAskData(AskData data)
    {
        askData.add(data);
        size++;

        // The length is captured at add time, so data added to the AskData afterwards would not
        // match the table entry.
        short temp = (short) data.getLength();
        length += 2;
        askLength.add(new Short(temp));

        length += temp;
    }

    /** 获取当前对象的长度.
     * @return 数据长度
     */
    public int getLength()
    {
        return length;
    }

    /** 构造请求数据块.
     * @return 批量请求数据块
     * @throws Exception Exception
     */
    public byte[] toByteArray() throws Exception
    {
        check();

        int len = getLength();
        int pos = 0;
        byte[] retVal = new byte[len];
        byte[] ayTemp = null;

        // 数据头
        ayTemp = dataHead.toByteArray(); // 数据头结构
        // Exactly 16 head bytes go at the start.
        System.arraycopy(ayTemp, 0, retVal, 0, 16);

        pos = 16;

        // 请求数据组个数
        retVal[pos++] = (byte) (size & 0x00ff);
        // Little-endian, low byte first.
        retVal[pos++] = (byte) (size >> 8 & 0x00ff);

        // 数据长度有序表
        for (int i = 0; i < askLength.size(); i++)
        {
            short temp = askLength.get(i);
            retVal[pos++] = (byte) (temp & 0x00ff);
            retVal[pos++] = (byte) (temp >> 8 & 0x00ff);
        }

        // 请求数据
        for (int i = 0; i < askData.size(); i++)
        {
            AskData data = askData.get(i);
            ayTemp = data.toByteArray();
            // Copies getLength bytes of each serialized AskData, in the same order as the length
            // table.
            System.arraycopy(ayTemp, 0, retVal, pos, data.getLength());
            pos += data.getLength();
        }

        return retVal;
    }

    public void check() throws Exception
    {
        // An empty batch cannot be serialized.
        if (askData.size() < 1)
        {
            throw new Exception("AskData is not initialized.");
        }

        if (size < 1)
        {
            size = (short) askData.size();
            for (int i = 0; i < askData.size(); i++)
            {
                AskData data = askData.get(i);
                length += data.getLength();
            }
        }
    }

}
