/*
 * Decodes one fixed 56-byte deferred-delivery quote record starting at a given offset. The record
 * holds a short length, a short version, an 8-byte CodeInfo, 24 bytes of StockOtherData and 20
 * bytes of DeferDeliveryQuotation, read in that order. Each nested part parses itself from the
 * running offset, and the setters can replace any part after parsing. The static getLength reports
 * the record size without an instance.
 */
package com.wellebex.armo.quote.gold;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;

/**
 * 延期交收品种实时行情查询
 */

public class HSDeferDeliveryData {
    /**
     *   数据包长度
     */
    public static final int LENGTH = 56;
    /**
     *   长度
     */
    private short len;
    /**
     *   版本号
     */
    private short version;
    /**
     *   股票代码
     */
    private CodeInfo codeInfo;
    /**
     *   股票其他行情数据
     */
    private StockOtherData stockOtherData;
    /**
     *   延期交收行情数据
     */
    private DeferDeliveryQuotation deferDeliveryQuotation;


    /**
     * Parses a record that starts at index 0 of inputData.
     */
    public HSDeferDeliveryData(byte[] inputData) throws Exception {
        this(inputData, 0);
    }


    /**
     * After each read the offset is advanced by that part's size: 2 + 2 + 8 + 24 + 20 = 56, which
     * equals LENGTH. No bounds check is made here before the nested readers run.
     */
    public HSDeferDeliveryData(byte[] inputData, int offset) throws Exception {

        // 数据长度
        this.len = ByteArrayTool.byteArrayToShort(inputData,offset);
        offset+= 2;
        // 版本号
        this.version= ByteArrayTool.byteArrayToShort(inputData,offset);
        offset+= 2;
        // 证券代码
        this.codeInfo = new CodeInfo(inputData, offset);
        offset += 8;
        // 股票其他行情数据
        this.stockOtherData = new StockOtherData(inputData,offset,false);
        offset += 24;
        // 延期交收行情数据
        this.deferDeliveryQuotation = new DeferDeliveryQuotation(inputData,offset);
        offset += 20;

    }

    /**
     *  获取长度
     * @return len
     */
    public short getLen() {
        return len;
    }

    /**
     *   设置长度
     * @param len
     */
    public void setLen(short len) {
        this.len = len;
    }
    /**
     *   获取版本号
     * @return version
     */
    public short getVersion() {
        return version;
    }

    /**
     *   设置版本号
     * @param version
     */
    public void setVersion(short version) {
        this.version = version;
    }
    /**
     *   获取股票代码
     * @return CodeInfo
     */
    public CodeInfo getCodeInfo() {
        return codeInfo;
    }
    /**
     *   设置股票代码
     * @param codeInfo
     */
    public void setCodeInfo(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
    }
    /**
     *   获取延期交收行情数据
     * @return DeferDeliveryQuotation
     */
    public DeferDeliveryQuotation getDeferDeliveryQuotation() {
        return deferDeliveryQuotation;
    }

    /**
     *   设置延期交收行情数据
     * @param deferDeliveryQuotation
     */
    public void setDeferDeliveryQuotation(
            DeferDeliveryQuotation deferDeliveryQuotation) {
        this.deferDeliveryQuotation = deferDeliveryQuotation;
    }
    /**
     *   获取其他行情数据
     * @return StockOtherData
     */
    public StockOtherData getStockOtherData() {
        return stockOtherData;
    }

    /**
     *  设置其他行情数据
     * @param stockOtherData
     */
    public void setStockOtherData(StockOtherData stockOtherData) {
        this.stockOtherData = stockOtherData;
    }

    /**
     * 返回一个数据包的长度
     */
    public static int getLength() {
        return LENGTH;
    }

}
