/*
 * Decodes ten 4-byte unsigned counts, five buy levels then five sell levels, 40 bytes in all,
 * after checking that many bytes remain.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;

/**
 * 港股买卖档扩展数据结构
 * 
 */
public class HKStockRealTimeExt_BSOrder {

    /** 买量1~5 */
    private Long[] buyCount = new Long[5];

    /** 卖量1~5 */
    private Long[] sellCount = new Long[5];

    /**
     * 构造函数
     * 
     * @param stream
     *            字节数组
     * @param offset
     *            偏移量
     * @throws Exception
     *             解析异常
     */
    public HKStockRealTimeExt_BSOrder(byte[] stream, int offset) throws Exception {
        if (stream.length < offset + 40) {
            throw new Exception("Can't Constructs HKBSOrder Object");
        }

        for (int i = 0; i < 5; i++) {
            // Counts are read as unsigned and boxed as Long, so values above Integer.MAX_VALUE, up
            // to 4294967295, stay positive.
            buyCount[i] = ByteArrayTool.byteArrayToInt_unsigned(stream, offset);
            offset = offset + 4;
        }

        for (int i = 0; i < 5; i++) {
            sellCount[i] = ByteArrayTool.byteArrayToInt_unsigned(stream, offset);
            offset = offset + 4;
        }
    }
    
    public int getLength() {
    	return 40;
    }

}
