/*
 * Decodes a 32-byte block of three 8-byte codes followed by two 4-byte counts, read in that order
 * with a single cursor.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;

/**
 * 指数实时数据扩展Other.
 *
 *
 */
public class IndexRealTimeExt_Other {

    private String riseCode;                   // 今日领涨股票代码
    private String fallCode;                   // 今日领跌股票代码
    private String classifiedCode;             // 今日领涨行业代码
    private long rise;                        // 上涨总家数
    private long fall;                        // 下跌总家数


    /**
     * 构造函数
     * @param data 指数实时扩展Other
     * @param start 起始值
     * @throws Exception
     */
    public IndexRealTimeExt_Other(byte[] data, int start) throws Exception {
        super();
        int p = start;
        // 今日领涨股票代码
        this.riseCode = new String(data, p, 8);
        p += 8;
        // 今日领跌股票代码
        this.fallCode = new String(data, p, 8);
        p += 8;
        // 今日领涨行业代码
        this.classifiedCode = new String(data, p, 8);
        p += 8;
        // 上涨总家数
        this.rise = ByteArrayTool
                .byteArrayToInt_unsigned(data, p);
        p += 4;
        // 下跌总家数
        this.fall = ByteArrayTool
                .byteArrayToInt_unsigned(data, p);
        p += 4;
    }

}
