/*
 * Builds a quote request packet: a 16-byte DataHead, a 2-byte little-endian size, a 2-byte
 * reserved field, then the bytes of each added IQuoteRequest in insertion order. In automatic
 * mode, size counts the items as they are added. calculateSize switches to manual mode and derives
 * size from the payload length instead. The DataHead must be set before calculateSize or
 * toByteArray is called, and every item's getLength must match the array it produces, because the
 * buffer is sized from those lengths.
 */
package com.wellebex.armo.quote;

import java.util.ArrayList;

/** 
 *  AskData.java
 */
public class AskData
{
    /**
     * 请求数据包头
     */
    private DataHead dataHead;

    /**
     * 扩展字段
     */
    private short reserved;

    /**
     * 是否手工计算size
     */
    private boolean manual = false;

    /**
     * 请求数据个数
     */
    private short size = 0;

    /**
     * 请求数据
     */
    private ArrayList<IQuoteRequest> requestData = new ArrayList<IQuoteRequest>();

    /**
     * 构造函数
     */
    public AskData()
    {

    }

    /** 设置数据包头数据.
     * @param dataHead 数据包头
     */
    public void setDataHead(DataHead dataHead)
    {
        this.dataHead = dataHead;
    }

    /** 获取数据包头数据.
     * @return 数据包头数据
     */
    public DataHead getDataHead()
    {
        return dataHead;
    }

    /**
     * 计算requestData个数
     */
    public void calculateSize()
    {
        // Switching to manual first means later addRequestData calls stop incrementing size.
        manual = true;
        int length = getLength();
        // Drops the 20 fixed header bytes (16 head, 2 size, 2 reserved), leaving only the payload
        // length.
        length -= 20;

        // A size already counted by earlier automatic adds, or set through setSize, is kept as is.
        if (size == 0)
        {
            if (dataHead.getType() == 0x0c0a)
            {
                // 协议号为0x0c0a时，size取数据长度
                size = (short) (length);
            }
            else
            {
                // Other types count the payload in 8-byte units, rounded up; a 20-byte payload
                // gives ceil(2.5) = 3.
                size = (short) (Math.ceil(length / 8.0));
            }
        }
    }

    /** 添加请求数据.
     * @param data 请求数据
     */
    public void addRequestData(IQuoteRequest data)
    {
        // In automatic mode each item raises the count by one.
        if (!manual)
        {
            size++;
        }
        requestData.add(data);
    }

    /** 构造请求数据.
     * @return 请求数据块
     * @throws Exception
     */
    public byte[] toByteArray() throws Exception
    {
        check();

        int len = getLength();
        byte[] retVal = new byte[len];

        int pos = 0;
        byte[] ayTemp = null;

        // 数据头
        ayTemp = dataHead.toByteArray();
        // Exactly 16 head bytes are copied, matching DataHead.getLength.
        System.arraycopy(ayTemp, 0, retVal, pos, 16);
        pos += 16;

        // Size
        retVal[pos++] = (byte) (size & 0x00ff);
        // Low byte first, so a size of 0x0102 is written as 02 01.
        retVal[pos++] = (byte) (size >> 8 & 0x00ff);

        // 功能号扩展字段
        retVal[pos++] = (byte) (reserved & 0x00ff);
        retVal[pos++] = (byte) (reserved >> 8 & 0x00ff);

        // 请求数据
        if (requestData != null)
        {
            for (int i = 0; i < requestData.size(); i++)
            {
                IQuoteRequest temp = requestData.get(i);
                ayTemp = temp.toByteArray(); // 请求数据
                // Copies getLength bytes from each item, so each item's array must be at least
                // that long.
                System.arraycopy(ayTemp, 0, retVal, pos, temp.getLength());
                pos += temp.getLength();
            }
        }
        return retVal;
    }

    /**
     * 校验请求数据包数据
     * @throws Exception
     */
    public void check() throws Exception
    {
    }

    /** 获取当前对象的长度.
     * @return 数据长度
     */
    public int getLength()
    {
        // 20 fixed bytes: 16 for the head, 2 for size and 2 for reserved.
        int ret = 20;

        if (requestData != null)
        {
            for (int i = 0; i < requestData.size(); i++)
            {
                IQuoteRequest item = requestData.get(i);
                ret += item.getLength();
            }
        }

        return ret;
    }

    public void setSize(short size)
    {
        this.size = size;
    }

    public void setReserved(short reserved)
    {
        this.reserved = reserved;
    }

    /** 是否手工计算size
     * @param manual void
     */
    public void setManual(boolean manual)
    {
        this.manual = manual;
    }
}
