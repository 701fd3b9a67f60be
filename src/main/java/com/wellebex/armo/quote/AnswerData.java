package com.wellebex.armo.quote;

/** 
 *  AnswerData.java
 */
public class AnswerData
{
    /** 应答数据包头 */
    protected DataHead dataHead;

    protected byte[] stream = null;

    public AnswerData()
    {
    }

    /** 构造一个应答数据包.
     * @param type DataHead type
     */
    public AnswerData(int type)
    {
        this.dataHead = new DataHead();
        dataHead.setType(type);
    }

    /** 构造应答数据包.
     * @param stream answer stream
     * @param offset offset
     */
    public AnswerData(byte[] stream, int offset)
    {
        if (stream == null || stream.length < offset + 16)
        {
            return;
        }
        dataHead = new DataHead(stream, offset);
        this.stream = stream;
    }

    /** 构造应答数据包.
     * @param stream answer stream
     */
    public AnswerData(byte[] stream)
    {
        this(stream, 0);
    }

    /** 获取数据包头数据.
     * @return 数据包头数据
     */
    public DataHead getDataHead()
    {
        return dataHead;
    }

    public byte[] getStream()
    {
        return stream;
    }

}
