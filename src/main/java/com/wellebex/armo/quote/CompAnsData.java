/*
 * Splits a batch response into its sub-responses. After the 16-byte head parsed by AnswerData
 * comes a 2-byte count at offset 16, then that many 2-byte unsigned lengths, then the
 * sub-responses packed back to back. Each sub-response is copied into its own array and can be
 * fetched by index. Any truncated or inconsistent layout throws during construction.
 */
package com.wellebex.armo.quote;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;

/** 
 *  CompAnsData.java
 */
public class CompAnsData extends AnswerData
{
    private ArrayList<byte[]> types = null;

    /** 构造批量应答数据包.
     * @param stream 批量应答数据包
     * @throws Exception
     */
    public CompAnsData(byte[] stream) throws Exception
    {
        super(stream);

        int pos = 16;
        if (stream == null || stream.length < pos + 2)
        {
            // At least 18 bytes (head plus count) are required.
            throw new Exception("CompAnsData stream length < " + (pos + 2));
        }
        short size = ByteArrayUtil.byteArrayToShort(stream, pos);
        pos += 2;

        // A negative count, or a length table longer than the remaining bytes, is rejected; a
        // count of 3 needs 6 table bytes.
        if (size < 0 || stream.length - pos < size * 2)
        {
            throw new Exception("CompAnsData size invalid : " + size);
        }

        types = new ArrayList<byte[]>(size);

        int ay[] = new int[size];

        for (int i = 0; i < size; i++)
        {
            ay[i] = ByteArrayUtil.byteArrayToUnsignedShort(stream, pos);
            pos += 2;
        }

        for (int i = 0; i < ay.length; i++)
        {
            // Each item length is checked against the bytes still unread before it is copied.
            if (ay[i] > stream.length - pos)
            {
                throw new Exception("CompAnsData item length invalid : " + ay[i]);
            }
            byte[] ayTemp = new byte[ay[i]];
            System.arraycopy(stream, pos, ayTemp, 0, ay[i]);
            types.add(ayTemp);
            pos += ay[i];
        }
    }

    /**
     * 获取子应答数据个数
     * 
     * @return int 子应答数据个数
     */
    public int size()
    {
        return (types == null) ? -1 : types.size();
    }

    /**
     * 获取子数据字段
     * 
     * @param index 下标
     * @return 数据块
     * @throws Exception the exception
     */
    public byte[] getValue(int index) throws Exception
    {
        if (types == null)
        {
            throw new Exception("CompAnsData types : null");
        }
        else if (types.size() <= index)
        {
            throw new Exception("CompAnsData types size() <= index");
        }

        return types.get(index);
    }
}
