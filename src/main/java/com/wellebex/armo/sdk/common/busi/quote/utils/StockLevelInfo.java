/*
 * Holds one order-book level read from 12 bytes: a price at offset, followed by a count 4 bytes
 * later. The static getLength lets callers step through consecutive levels without an instance.
 */
package com.wellebex.armo.sdk.common.busi.quote.utils;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

public class StockLevelInfo
{
    private long price;// 4
    private long count;// 8-->12
    
    /**
     *  初始化StockLevelInfo
     * @param b 二进制
     * @param offset 偏移量
     */
    public StockLevelInfo(byte[] b, int offset)
    {
        this.price = ByteArrayUtil.byteArrayToLong(b, offset);
        offset += 4;
        this.count = ByteArrayTool.byteArrayToLong(b, offset);
        offset += (4 + 4);
    }
    
    /**
     *  获取长度
     * @return 长度
     */
    public static int getLength()
    {
        // Must equal the 4 + 8 bytes the constructor covers; ten levels per side then take 120
        // bytes.
        return 4 + 8;
    }

    /**
     *  获取价格
     * @return 价格
     */
    public long getPrice()
    {
        return price;
    }

    /**
     *  获取数量 
     * @return 数量 
     */
    public long getCount()
    {
        return count;
    }
}
