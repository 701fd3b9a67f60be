package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.sdk.common.config.DtkConfig;

/**
 * 实时行情数据结构.
 *
 *
 */
public class RealTimeData {

    private CodeInfo codeInfo;           // 证券代码


    /**
     * 其他信息.
     */
    private StockOtherData otherData;           // 其他信息
    private int otherDataLength = StockOtherData.getLength();
    /**
     * 实时行情数据.
     */
    private AbstractRealTimeData realTimeData;            // 实时行情数据


    /**
     * Leaves every field null until the setters fill them.
     */
    public RealTimeData() {
    }

    /**
     * 构造函数.
     * @param data 数据
     * @param start 起始位置
     * @throws Exception
     */
    public RealTimeData(byte[] data, int start) throws Exception {
        super();
        // The layout is an 8-byte CodeInfo, then other data of 24 or 36 bytes, then the real-time
        // record chosen by createEntity.
        int p = start;

        codeInfo = new CodeInfo(data, p);
        p += 8;

        /*
         * 获取其他信息.
         */

        //按照不同协议获取不同类型的数据结构
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            //得到行情业务的业务定义
            if (codeInfo != null) {
                // Only the high byte of the code type is compared; for example, 0x1201 & 0xFF00 =
                // 0x1200. These three classes get the 36-byte other data, but only under protocol
                // 64.
                int codeType = codeInfo.getCodeType() & 0xff00;
                if (codeType == 0x1100 || codeType == 0x1200 || codeType == 0x1300)
                {
                	otherData = new StockOtherData(data, p, true);
                    p += 36;
                } else {
                    otherData = new StockOtherData(data, p, false);
                    p += 24;
                }
            }
        } else {
            // Outside protocol 64, the other data is always the 24-byte form, whatever the code
            // type.
            otherData = new StockOtherData(data, p, false);
            p += 24;
        }
        otherDataLength = p - start - 8;
        realTimeData = AbstractRealTimeData.createEntity(codeInfo, data, p);

    }

    /**
     * @return Returns the codeInfo.
     */
    public CodeInfo getCodeInfo() {
        return codeInfo;
    }

    /**
     * @param codeInfo The codeInfo to set.
     */
    public void setCodeInfo(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
    }


    /**
     * @return Returns the otherData.
     */
    public StockOtherData getOtherData() {
        return otherData;
    }

    /**
     * @param otherData The otherData to set.
     */
    public void setOtherData(StockOtherData otherData) {
        this.otherData = otherData;
    }

    /**
     * @return Returns the realTimeData.
     */
    public AbstractRealTimeData getData() {
        return realTimeData;
    }

    /**
     * @param data The realTimeData to set.
     */
    public void setRealTimeData(AbstractRealTimeData data) {
        this.realTimeData = data;
    }

    /**
     * @return length
     */
    public int getLength() {
        // Here 8 is the CodeInfo size. realTimeData must be set first, because after the no-arg
        // constructor it is null.
        return 8 + otherDataLength + realTimeData.getLength();
    }

}
