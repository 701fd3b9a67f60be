/*
 * Decodes an extended quote record: a 2-byte size and a 2-byte version, then the code, the
 * other-data block and the quote body, each stored through the inherited setters. The width of the
 * other-data block depends on the protocol type and the code type. The body parser is chosen from
 * the code, with the extended flag set.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;

/**
 * 行情扩展数据.
 *
 *
 */
public class RealTimeExtData extends RealTimeData {

    private short size;              // 结构长度
    private short version;          // 实时行情版本

    public RealTimeExtData(){}

    /**
     * 构造函数.
     * @param data 输入数据
     * @param start 起始位置
     * @throws Exception 解析异常
     */
    public RealTimeExtData(byte[] data, int start) throws Exception {
        super();
        int p = start;

        //结构长度 2
        size = ByteArrayTool
                .byteArrayToShort(data, p);
        p += 2;

        //实时行情版本 2
        version = ByteArrayTool
                .byteArrayToShort(data, p);
        p += 2;

        CodeInfo codeInfo = new CodeInfo(data, p);
        this.setCodeInfo(codeInfo);
        p += 8;

        /*
         * 获取其他信息.
         */
        StockOtherData stockOtherData = null;

        //按照不同协议获取不同类型的数据结构
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            //得到行情业务的业务定义
            if (codeInfo != null) {
                // Only the high byte of the code type matters: 0x1101 masks to 0x1100 and takes
                // the 36-byte block, while 0x2301 masks to 0x2300 and takes the 24-byte one.
                int codeType = codeInfo.getCodeType() & 0xFF00;
                if (codeType == 0x1100 || codeType == 0x1200 || codeType == 0x1300)
                {
                	stockOtherData = new StockOtherData(data, p, true);
                    p += 36;
                } else {
                    stockOtherData = new StockOtherData(data, p, false);
                    p += 24;
                }
            }
        } else {
            stockOtherData = new StockOtherData(data, p, false);
            p += 24;
        }
        this.setOtherData(stockOtherData);
        // The body starts where the other-data block ends, so the 4 + 8 + 24 = 36 or 4 + 8 + 36 =
        // 48 bytes before it must be consumed exactly.
        AbstractRealTimeData realTimeData = AbstractRealTimeData.createEntity(codeInfo, data, p, true);
        this.setRealTimeData(realTimeData);
    }

}
