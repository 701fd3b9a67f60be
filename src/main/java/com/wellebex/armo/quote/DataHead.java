package com.wellebex.armo.quote;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/** 
 *  DataHead.java
 */
public class DataHead implements IQuoteRequest
{
    /**
     * 数据包类型
     */
    private int type;

    /**
     * 系统预留
     */
    private byte index = 0;

    /**
     * 操作标志
     */
    private byte operator;

    /**
     * 数据包关键字
     */
    private int key;

    /**
     * 数据包私有关键字
     */
    private CodeInfo privateKey;

    public DataHead()
    {
        this(0);
    }

    /** 构造数据包头.
     * @param index DataHead index
     */
    public DataHead(int index)
    {
        this.index = (byte) index;
    }

    /** 构造数据包头.
     * @param stream request stream
     */
    public DataHead(byte[] stream)
    {
        this(stream, 0);
    }

    /** 构造数据包头.
     * @param stream request stream
     * @param offset offset
     */
    public DataHead(byte[] stream, int offset)
    {
        if (stream == null || stream.length < offset + getLength())
        {
            return;
        }

        this.type = ByteArrayUtil.byteArrayToUnsignedShort(stream, offset);
        offset += 2;

        this.index = stream[offset++];

        this.operator = stream[offset++];

        this.key = ByteArrayUtil.byteArrayToInt(stream, offset);
        offset += 4;

        this.privateKey = new CodeInfo(stream, offset);
        offset += 8;
    }

    /** 获取当前对象的类型.
     * @return 类型
     */
    public int getType()
    {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type)
    {
        this.type = type;
    }

    /** 获取当前对象的证券关键字.
     * @return 证券代码关键字
     */
    public CodeInfo getPrivateKey()
    {
        return privateKey;
    }

    /**
     * @param privateKey the privateKey to set
     */
    public void setPrivateKey(CodeInfo privateKey)
    {
        this.privateKey = privateKey;
    }

    /**
     * 获取对象的byte数组
     * @return byte[] byte数组
     */
    @Override
    public byte[] toByteArray()
    {
        byte[] retVal = new byte[getLength()];
        int transPos = 0;

        // 数据包类别 short
        retVal[transPos++] = (byte) (type & 0x00ff);
        retVal[transPos++] = (byte) (type >> 8 & 0x00ff);

        retVal[transPos++] = index;
        retVal[transPos++] = operator;

        byte[] tempKey = ByteArrayUtil.intToByteArray(key);
        System.arraycopy(tempKey, 0, retVal, transPos, 4);
        transPos += 4;

        if (privateKey != null)
        {
            System.arraycopy(privateKey.toByteArray(), 0, retVal, transPos, 8);
            transPos += 8;
        }

        return retVal;
    }

    /**
     * 获取对象byte数组对象长度
     * @return int 长度
     */
    @Override
    public int getLength()
    {
        return 16;
    }
}
